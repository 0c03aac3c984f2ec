package unnamed

import se.synenia.media.reader.utils.RepositoryContextTokenStorageProvider

/**
 * The signed-in user's session: the access token the REST client sends as the user token, kept
 * in the token storage.
 */
class SessionStore(private val tokenStorage: RepositoryContextTokenStorageProvider) {
    val accessToken: String get() = tokenStorage.userToken

    fun storeAccessToken(accessToken: String) = tokenStorage.saveUserToken(accessToken)

    fun clear() = tokenStorage.clearUserToken()
}
