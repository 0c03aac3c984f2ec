/*
 * Auth subtype stored with type "none"; every flag defaults to false, so a bare {"type": "none"}
 * decodes to a module with nothing enabled, shown or required.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Auth module of an app without login.
 */
@Serializable
@SerialName(NoAuthModule.TYPE)
data class NoAuthModule(
    override val enabled: Boolean = false,
    @SerialName("show_login")
    override val showLogin: Boolean = false,
    override val required: Boolean = false,
) : Auth {
    companion object { const val TYPE = "none" }
}
