package se.synenia.prenly.domain.model

/**
 * Login with username and password against Prenly.
 */
data class UserPass(
    override val enabled: Boolean,
    override val showLogin: Boolean,
    override val required: Boolean
) : Auth()
