/*
 * Auth subtype stored with type "spid"; its three flags default to false and config may be absent.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(Spid.TYPE)
data class Spid(
    override val enabled: Boolean = false,
    @SerialName("show_login")
    override val showLogin: Boolean = false,
    override val required: Boolean = false,
    val config: Config? = null,
) : Auth {
    companion object { const val TYPE = "spid" }

    /**
     * oauth2 is required in a present config, though both of its client ids and apiEnvironment may
     * be null.
     */
    @Serializable
    data class Config(
        @SerialName("api_environment")
        val apiEnvironment: String? = null,
        val oauth2: Oauth2,
    )

    @Serializable
    data class Oauth2(
        @SerialName("public_client_id")
        val publicClientId: String? = null,
        @SerialName("server_client_id")
        val serverClientId: String? = null,
    )
}
