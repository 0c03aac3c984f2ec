package se.synenia.prenly.domain.model

/**
 * Login through an external OAuth 2 authorization-code flow; config is null when not configured.
 */
data class OAuth2AuthorizationCode(
    override val enabled: Boolean,
    override val showLogin: Boolean,
    override val required: Boolean,
    val config: Config?
) : Auth() {

    /**
     * externalLogoutUrl is a URL template; without it logout completes locally.
     */
    data class Config(
        val externalLogoutUrl: String?,
        val oauth2: Oauth2
    )

    /**
     * authorizationEndpoint is a URL template filled with the client id, scope and state.
     */
    data class Oauth2(
        val authorizationEndpoint: String,
        val clientId: String,
        val scope: String?
    )
}
