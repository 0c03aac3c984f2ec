/*
 * Holds titles, favorites and the preferred title in BehaviorSubjects seeded from storage, so each
 * observer gets a value at once. Building an instance also hands the stored titles to TitleCache,
 * starts a server refresh and subscribes to the login state for favorites. getInstance builds at
 * most one instance. Each new title list goes to storage, TitleCache, the subject and the event
 * bus, in that order, and a changed id list asks for the push settings again.
 */
package se.synenia.media.reader.titlemanager

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.koin.java.KoinJavaComponent
import se.synenia.media.reader.database.TitleCache
import se.synenia.media.reader.database.TitleListUpdatedEvent
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import se.synenia.media.reader.thread.EventBus
import se.synenia.media.reader.titlemanager.api.TitleApi
import se.synenia.media.reader.titlemanager.model.UserTitleSelection
import se.synenia.media.reader.titlemanager.storage.TitleStorage
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.prenly.domain.model.Title
import unnamed.LogHolder

/**
 * Starts from the stored titles, favorites and preferred title, then loads the titles from the
 * server. Favorites follow the login: the user's favorites are fetched on login and cleared on
 * logout.
 */
class TitleManagerImpl private constructor(
    private val storage: TitleStorage,
    private val api: TitleApi,
    private val notificationSettingsManager: AppNotificationSettingsManager,
) : TitleManager {

    private val titles = BehaviorSubject.createDefault(storage.readTitles())
    private val favoriteTitles =
        BehaviorSubject.createDefault(TitleManager.FavoriteTitles(storage.readFavoriteTitleIds()))
    private val userTitle = BehaviorSubject.createDefault<UserTitleSelection>(
        storage.readUserTitleId()?.let { UserTitleSelection.SelectedTitle(it) } ?: UserTitleSelection.NoSelection
    )

    init {
        TitleCache.setTitles(titles.value!!)
        refreshTitles()
        // distinctUntilChanged passes on only changes of login state. switchMap drops a favorites
        // request still running when the state flips, so a late answer cannot refill favorites
        // after logout. Failed or empty answers leave favorites as they were.
        UserManager.observeUserInfo()
            .map { it.isLoggedIn }
            .distinctUntilChanged()
            .switchMap { loggedIn ->
                if (loggedIn) {
                    api.requestFavoriteTitles()
                        .filter { it.indicatesSuccess() && it.data != null }
                        .map { it.data.titleIds }
                } else {
                    Observable.just(emptyList())
                }
            }
            .subscribe(::updateFavorites) { LogHolder.logger.warn(it, "Favorite titles not fetched") }
    }

    override fun observeTitles(): Observable<List<Title>> = titles.hide()

    override fun favoriteTitlesStream(): Observable<TitleManager.FavoriteTitles> = favoriteTitles.hide()

    override fun observeUserTitle(): Observable<UserTitleSelection> = userTitle.hide()

    /**
     * The selection is published before the refresh, because refreshTitles reads the preferred id
     * back from userTitle to send it to the server.
     */
    override fun selectUserTitle(titleId: Int) {
        storage.writeUserTitleId(titleId)
        userTitle.onNext(UserTitleSelection.SelectedTitle(titleId))
        refreshTitles()
    }

    override fun refreshTitles() {
        // With NoSelection, the request carries a null preferred id.
        val preferredTitleId = (userTitle.value as? UserTitleSelection.SelectedTitle)?.titleId
        api.requestTitles(preferredTitleId).subscribe(
            { result ->
                val newTitles = result.data
                // A success without data counts as a failure: the stored titles stay unchanged and
                // only a warning is logged.
                if (result.indicatesSuccess() && newTitles != null) {
                    updateTitles(newTitles)
                } else {
                    LogHolder.logger.warn(result.error, "Titles not fetched")
                }
            },
            { LogHolder.logger.warn(it, "Titles not fetched") }
        )
    }

    /**
     * Synchronized, so the answers of overlapping refreshes cannot interleave. previousIds is read
     * before the subject changes.
     */
    @Synchronized
    private fun updateTitles(newTitles: List<Title>) {
        val previousIds = titles.value!!.map { it.id }
        storage.writeTitles(newTitles)
        TitleCache.setTitles(newTitles)
        titles.onNext(newTitles)
        EventBus.getDefault().post(TitleListUpdatedEvent())
        // The push topics follow the titles, so a changed title list asks for the push settings
        // again. The first list of a fresh install has nothing to compare with.
        if (previousIds.isNotEmpty() && previousIds != newTitles.map { it.id }) {
            // Ordered id lists are compared: [1, 2] followed by [2, 1] triggers a fetch, while [1,
            // 2] followed by [1, 2] does not.
            notificationSettingsManager.forceFetch()
        }
    }

    private fun updateFavorites(titleIds: List<Int>) {
        storage.writeFavoriteTitleIds(titleIds)
        favoriteTitles.onNext(TitleManager.FavoriteTitles(titleIds))
    }

    companion object {
        @Volatile
        private var instance: TitleManagerImpl? = null

        @JvmStatic
        fun getInstance(
            storage: TitleStorage,
            api: TitleApi,
            notificationSettingsManager: AppNotificationSettingsManager,
        ): TitleManagerImpl = instance ?: synchronized(this) {
            // The second check under the lock stops two callers from each building an instance
            // with its own subscriptions and refresh.
            instance ?: TitleManagerImpl(storage, api, notificationSettingsManager).also { instance = it }
        }

        /**
         * The instance built at start; before that, the one Koin builds.
         */
        @JvmStatic
        fun getInstance(): TitleManagerImpl =
            instance ?: KoinJavaComponent.get<TitleManager>(TitleManager::class.java) as TitleManagerImpl
    }
}
