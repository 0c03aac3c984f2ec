package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * apiUrl is where context tokens are fetched from.
 */
@Serializable
data class ContextToken(
    val enabled: Boolean = false,
    @SerialName("api_url")
    val apiUrl: String? = null
)
