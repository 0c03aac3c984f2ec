/*
 * Auth subtype stored with type "oauth2_authorization_code". Its three flags default to false and
 * config may be absent. When config is present, it must hold an oauth2 object with
 * authorization_endpoint and client_id, while external_logout_url and scope may be left out.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(OAuth2AuthorizationCode.TYPE)
data class OAuth2AuthorizationCode(
    override val enabled: Boolean = false,
    @SerialName("show_login")
    override val showLogin: Boolean = false,
    override val required: Boolean = false,
    val config: Config? = null,
) : Auth {
    companion object { const val TYPE = "oauth2_authorization_code" }

    @Serializable
    data class Config(
        @SerialName("external_logout_url")
        val externalLogoutUrl: String? = null,
        val oauth2: Oauth2,
    )

    @Serializable
    data class Oauth2(
        @SerialName("authorization_endpoint")
        val authorizationEndpoint: String,
        @SerialName("client_id")
        val clientId: String,
        val scope: String? = null,
    )
}
