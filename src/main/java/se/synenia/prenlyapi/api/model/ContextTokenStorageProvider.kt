package se.synenia.prenlyapi.api.model

/**
 * If ContextTokens are used, the functions in the implementation of this class are called to store token data.
 */
interface ContextTokenStorageProvider {
    val prenlyToken: String
    val userToken: String
    val contextToken: String
    val tokenExpirationDate: Long
    /**
     * Implementations persist these values so contextToken and tokenExpirationDate can return them
     * later.
     */
    fun saveContextTokenInfo(tokenValue: String, expires: Long)
    fun clearCacheTokenInfo()
}
