/*
 * Shares one lazily built Json that ignores unknown keys and otherwise copies Default's settings.
 */
package se.synenia.prenly.domain.serialization

import kotlinx.serialization.json.Json

private val domainDefaultJson: Json by lazy {
    Json(Json.Default) { ignoreUnknownKeys = true }
}

fun Json.Default.getDefaultJson(): Json = domainDefaultJson
