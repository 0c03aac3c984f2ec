package se.synenia.prenly.domain.model

/**
 * No login module.
 */
data class NoAuthModule(
    override val enabled: Boolean,
    override val showLogin: Boolean,
    override val required: Boolean
) : Auth()
