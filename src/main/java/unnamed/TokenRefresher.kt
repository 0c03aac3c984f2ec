package unnamed

import se.synenia.prenly.domain.model.User
import se.synenia.prenly.domain.model.UserWithLoginStatus

/** Ends the session on this device when the server no longer accepts the user's token. */
class TokenRefresher(
    private val sessionStore: SessionStore,
    private val userInfoSubject: UserInfoSubject
) {
    /** Drops the stored access token and publishes a logged-out user. */
    fun logoutLocally() {
        sessionStore.clear()
        userInfoSubject.subject.onNext(UserWithLoginStatus(User(), false))
    }
}
