package unnamed

import se.synenia.prenly.domain.model.User
import se.synenia.prenly.domain.model.UserWithLoginStatus

/** Ends the session on this device when the server no longer accepts the user's token. */
class TokenRefresher(
    private val sessionStore: SessionStore,
    private val userInfoSubject: UserInfoSubject
) {
    /** The access token now in use; a refusal of an older one doesn't end the current session. */
    val currentToken: String get() = sessionStore.accessToken

    /** Drops the stored access token and publishes a logged-out user. */
    fun logoutLocally() {
        sessionStore.clear()
        userInfoSubject.subject.onNext(UserWithLoginStatus(User(), false))
    }

    /** Logs out as [logoutLocally] does unless a sign-in has replaced [sentToken] meanwhile. */
    fun logoutLocallyIf(sentToken: String) {
        if (sessionStore.clearIf(sentToken)) userInfoSubject.subject.onNext(UserWithLoginStatus(User(), false))
    }
}
