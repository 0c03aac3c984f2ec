package se.synenia.prenly.domain.model

/**
 * Login through Schibsted's SPiD; config is null when not configured.
 */
data class Spid(
    override val enabled: Boolean,
    override val showLogin: Boolean,
    override val required: Boolean,
    val config: Config?
) : Auth() {

    data class Config(
        val apiEnvironment: String?,
        val oauth2: Oauth2
    )

    data class Oauth2(
        val publicClientId: String,
        val serverClientId: String
    )
}
