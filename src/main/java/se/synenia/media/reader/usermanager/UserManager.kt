package se.synenia.media.reader.usermanager

import io.reactivex.rxjava3.core.Observable
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import se.synenia.media.reader.event.UserInfoUpdatedEvent
import se.synenia.media.reader.event.UserTokenUpdatedEvent
import se.synenia.media.reader.thread.EventBus
import se.synenia.media.reader.utils.RepositoryContextTokenStorageProvider
import se.synenia.prenly.domain.account.service.UserDataProvider
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.model.User
import se.synenia.prenly.domain.model.UserWithLoginStatus
import unnamed.LogHolder

/**
 * The user's login state and account info, kept from the Repository's user info stream. Login and
 * logout run through the authorities, which report their outcome here.
 */
object UserManager : UserDataProvider, KoinComponent {

    @Volatile
    private var followed: Repository? = null

    @Volatile
    private var current = UserWithLoginStatus(User(), false)

    /**
     * The app's Repository. A new one (the app started anew in this process) is followed from its
     * first use: the state starts logged out and the stored session, if any, is asked for.
     */
    private val repository: Repository
        get() {
            val repository = get<Repository>()
            if (repository !== followed) synchronized(this) {
                if (repository !== followed) follow(repository)
            }
            return repository
        }

    override val isLoggedIn: Boolean
        get() = repository.let { current.isLoggedIn }

    override val user: User
        get() = repository.let { current.user }

    private fun follow(repository: Repository) {
        followed = repository
        current = UserWithLoginStatus(User(), false)
        repository.observeUserInfo().subscribe(
            { if (followed === repository) update(it) },
            { LogHolder.logger.error(it, "User info stream failed") }
        )
        // The stored session, if any, tells the login state once the user info has been fetched.
        requestUserInfo()
    }

    fun observeUserInfo(): Observable<UserWithLoginStatus> = repository.observeUserInfo()

    /** Posts the user's info, and a token update when the login state changes with it. */
    private fun update(status: UserWithLoginStatus) {
        val loginChanged = status.isLoggedIn != current.isLoggedIn
        current = status
        EventBus.getDefault().post(UserInfoUpdatedEvent(status.user))
        if (loginChanged) postTokenUpdated()
    }

    private fun postTokenUpdated() =
        EventBus.getDefault().post(UserTokenUpdatedEvent(RepositoryContextTokenStorageProvider.userToken))

    /**
     * An authority logged the user in: the state turns logged in at once, and the user's details
     * follow when the user info request answers.
     */
    fun handleLoginSuccess() {
        current = current.copy(isLoggedIn = true)
        postTokenUpdated()
        requestUserInfo()
    }

    /**
     * Ends the session on the server and returns once it has answered, as the authorities tell
     * their logout callback only after it. Whatever the server answers, the user is then logged
     * out here; with clearContextToken the context token of the logged-in user is dropped as well,
     * so cached content is fetched again for the logged-out user.
     */
    fun logoutRemotely(clearContextToken: Boolean) {
        try {
            val result = repository.logout().blockingFirst()
            if (!result.indicatesSuccess()) LogHolder.logger.warn(result.error, "Logout failed on the server")
        } catch (error: Exception) {
            LogHolder.logger.warn(error, "Logout failed on the server")
        }
        logoutLocally(clearContextToken)
    }

    /** The user info stream sets the logged-out state, and posts it. */
    private fun logoutLocally(clearContextToken: Boolean) {
        repository.notifyUserInfoChanged(User(), false)
        if (clearContextToken) {
            repository.clearContextTokenData()
        }
    }

    private fun requestUserInfo() {
        repository.postRequest {
            val response = repository.blockingRequestUserInfo()
            if (!response.indicatesSuccess()) {
                LogHolder.logger.logInfo(response.error, "User info not fetched")
            }
        }
    }
}
