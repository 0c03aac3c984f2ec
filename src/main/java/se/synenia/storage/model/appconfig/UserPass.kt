/*
 * Auth subtype stored with type "userpass"; enabled, show_login and required each default to
 * false, and it carries no config.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(UserPass.TYPE)
data class UserPass(
    override val enabled: Boolean = false,
    @SerialName("show_login")
    override val showLogin: Boolean = false,
    override val required: Boolean = false,
) : Auth {
    companion object { const val TYPE = "userpass" }
}
