package unnamed

import se.synenia.media.reader.utils.RepositoryContextTokenStorageProvider

/**
 * The signed-in user's session: the access token the REST client sends as the user token, kept
 * in the token storage.
 */
class SessionStore(private val tokenStorage: RepositoryContextTokenStorageProvider) {
    val accessToken: String get() = tokenStorage.userToken

    @Synchronized
    fun storeAccessToken(accessToken: String) = tokenStorage.saveUserToken(accessToken)

    /** Clears the session only while [token] is still the one stored, so a newer sign-in stays. */
    @Synchronized
    fun clearIf(token: String): Boolean = (accessToken == token).also { if (it) clear() }

    fun clear() = tokenStorage.clearUserToken()
}
