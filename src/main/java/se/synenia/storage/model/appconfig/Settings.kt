package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A null accountDeleteUrl means the app offers no account deletion.
 */
@Serializable
data class Settings(
    @SerialName("account_delete_url")
    val accountDeleteUrl: String? = null
)
