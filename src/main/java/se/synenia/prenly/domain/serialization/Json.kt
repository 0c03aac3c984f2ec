package se.synenia.prenly.domain.serialization

import kotlinx.serialization.json.Json as ef3
import kotlinx.serialization.json.Json.Default as kd3
import kotlinx.serialization.json.Json as ld3

/**
 * Built once on first use; every getDefaultJson call returns this same instance.
 */
private val domainDefaultJson: ld3 by lazy {
    ef3(kd3) { ignoreUnknownKeys = true }
}

fun kd3.getDefaultJson(): ld3 = domainDefaultJson
