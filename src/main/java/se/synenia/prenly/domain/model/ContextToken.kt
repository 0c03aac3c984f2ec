package se.synenia.prenly.domain.model

/**
 * The context-token API: when enabled, cached content requests wait for a token from apiUrl.
 */
data class ContextToken(
    val enabled: Boolean,
    val apiUrl: String?
)
