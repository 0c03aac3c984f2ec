package se.synenia.prenly.domain.auth

/**
 * Runs the app's login and logout flows; each returns once the flow has succeeded and throws when
 * it failed (UnsupportedOperationException when the app has no login).
 */
interface AuthProvider {
    suspend fun login()
    suspend fun logout()
}
