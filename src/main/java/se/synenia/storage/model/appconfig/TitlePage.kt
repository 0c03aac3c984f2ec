/*
 * Stored title page switch; enabled is false when its key is absent.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.Serializable

@Serializable
data class TitlePage(
    val enabled: Boolean = false
)
