package se.synenia.storage.model.appconfig

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Stored auth module. The JSON "type" field names the subtype: oauth2_authorization_code, spid,
 * userpass or none.
 */
@Serializable
@JsonClassDiscriminator("type")
sealed interface Auth {
    val enabled: Boolean
    val showLogin: Boolean
    val required: Boolean
}
