/*
 * Wraps two REST API interfaces behind one facade whose methods each return an RxJava Observable.
 * Each request is built by a lambda handed to RestApiRequestExecutor. nonCachedApiRequest runs it
 * at once against PrenlyRestApi, while cachedApiRequest runs it against
 * ContextTokenAwarePrenlyRestApi, first waiting for a cache token when the optional
 * CacheTokenManager supplies a token stream. Completable endpoints become Observables that emit
 * Unit, the push-settings results are converted to Observables, and nullable LocalDate arguments
 * are sent as yyyy-MM-dd strings. The one CacheTokenManager is shared by the executor,
 * awaitContextToken and clearContextTokenInfo, and the companion object builds instances through
 * RestApiFactory with a Koin-provided OkHttpClient.
 */
package se.synenia.prenlyapi.api

import android.os.Build
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named
import se.synenia.prenlyapi.api.model.AdsResponseTO
import se.synenia.prenlyapi.api.model.ArchiveSearchResultTO
import se.synenia.prenlyapi.api.model.AvailableTitlesListResponseTO
import se.synenia.prenlyapi.api.model.ContextTokenStorageProvider
import se.synenia.prenlyapi.api.model.InterstitialAdsResponseTO
import se.synenia.prenlyapi.api.model.IssueListTO
import se.synenia.prenlyapi.api.model.IssueMetaDataResponseTO
import se.synenia.prenlyapi.api.model.MeTO
import se.synenia.prenlyapi.api.model.PodcastEpisodeAudioTO
import se.synenia.prenlyapi.api.model.PodcastEpisodeTO
import se.synenia.prenlyapi.api.model.PodcastStartPageEpisodeResultTO
import se.synenia.prenlyapi.api.model.PodcastTO
import se.synenia.prenlyapi.api.model.TemplateResponseTO
import se.synenia.prenlyapi.api.model.TitleTransferListTO
import se.synenia.prenlyapi.api.model.TransferredFavoritesTO
import se.synenia.prenlyapi.api.model.VoucherListResponseTO
import se.synenia.prenlyapi.api.model.appconfig.AppConfigurationTO
import se.synenia.prenlyapi.api.model.appconfig.CustomStringTO
import se.synenia.prenlyapi.api.model.audio.ArticleAudioTO
import se.synenia.prenlyapi.api.model.authentication.AuthenticateAccessTokenResponseTO
import se.synenia.prenlyapi.api.model.device.PushRegistrationSettingsTO
import se.synenia.prenlyapi.api.model.request.CommaSeparatedList
import se.synenia.prenlyapi.api.model.request.Duration
import se.synenia.prenlyapi.api.model.startpage.StartPageArticleDataTO
import se.synenia.prenlyapi.api.model.startpage.StartPageSelectedIssuesResponseTO
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.fuseable.FuseToObservable
import io.reactivex.rxjava3.internal.operators.single.SingleToObservable
import okhttp3.OkHttpClient

/**
 * The two API constructor parameters are not stored as properties; they reach requests only
 * through restApiRequestExecutor. With cacheTokenManager left at its null default, cached requests
 * go out immediately without waiting for a token.
 */
class PrenlyRestApiImpl(
    prenlyApiRest: PrenlyRestApi,
    cachedPrenlyApi: ContextTokenAwarePrenlyRestApi,
    private val cacheTokenManager: PrenlyApiServiceFactory.CacheTokenManager? = null
)
{
    /**
     * The key string, not the enum name, is what ads() passes to getAds, so START_PAGE sends
     * "startpage".
     */
    enum class AdsType(val key: String) {
        START_PAGE("startpage")
    }

    /**
     * getUserDataJwt sends backendValue, so renaming an entry does not change the request as long
     * as its string stays the same.
     */
    enum class UserJwtMethodName(val backendValue: String) {
        Login("login"),
        Logout("logout"),
        GetUserJwt("getUserJwt"),
    }

    /**
     * Created once per instance; every public request method goes through it, choosing the cached
     * or non-cached API by which executor method it calls.
     */
    private val restApiRequestExecutor = RestApiRequestExecutor(prenlyApiRest, cachedPrenlyApi)

    @Suppress("SameParameterValue")
    inner class RestApiRequestExecutor(
        private val nonCachedApi: PrenlyRestApi,
        private val cachedApi: ContextTokenAwarePrenlyRestApi
    ) {
        // Applies the builder to the plain API with no extra steps, so the returned Observable is
        // exactly what the builder produced.
        fun <T : Any> nonCachedApiRequest(requestBuilder: (api: PrenlyRestApi) -> Observable<T>): Observable<T> {
            return requestBuilder(nonCachedApi)
        }

        // Declared as an inner class so this method can read the enclosing instance's
        // cacheTokenManager through this@PrenlyRestApiImpl.
        fun <T : Any> cachedApiRequest(requestBuilder: (api: ContextTokenAwarePrenlyRestApi) -> Observable<T>): Observable<T> {
            val cacheTokenManager: PrenlyApiServiceFactory.CacheTokenManager? = this@PrenlyRestApiImpl.cacheTokenManager

            // Both the manager and its stream may be null; in either case control falls through to
            // the direct request at the end.
            if (cacheTokenManager != null) {
                val cacheTokenSingle: Observable<String>? = cacheTokenManager.requestCacheTokenStream()

                if (cacheTokenSingle != null) {
                    // The request is only made once a cache token has been emitted
                    return cacheTokenSingle.flatMap {
                        // The emitted token value is ignored here, and flatMap runs the builder
                        // once for each token the stream emits, merging all results. If the stream
                        // errors, no request is made and the error is passed on; if it completes
                        // without a token, the result completes empty.
                        requestBuilder(cachedApi)
                    }
                }
            }

            // Reached with no manager or no token stream, so the cached API is called without
            // waiting.
            return requestBuilder(cachedApi)
        }
    }

    fun authenticateUsername(
        username: String,
        password: String,
        ask_polite: Boolean?
    ): Observable<AuthenticateAccessTokenResponseTO> {
        return restApiRequestExecutor.nonCachedApiRequest { nonCachedApi ->
            nonCachedApi.authenticateUsername(username, password, ask_polite)
        }
    }

    fun authenticateAuthorizationCode(
        authorizationCode: String,
        redirectUri: String?
    ): Observable<AuthenticateAccessTokenResponseTO> {
        return restApiRequestExecutor.nonCachedApiRequest { nonCachedApi ->
            nonCachedApi.authenticateAuthorizationCode(authorizationCode, redirectUri)
        }
    }

    /**
     * If the logout call fails, Observable.just(Unit) is never subscribed, so subscribers get the
     * error and no Unit. The same holds for every andThen(Observable.just(Unit)) below.
     */
    fun logout(): Observable<Unit> {
        return restApiRequestExecutor.nonCachedApiRequest { nonCachedApi ->
            // Emits Unit once the call has completed
            nonCachedApi.logout().andThen(Observable.just(Unit))
        }
    }

    fun authenticateToken(): Observable<Unit> {
        return restApiRequestExecutor.nonCachedApiRequest { nonCachedApi ->
            // Emits Unit once the call has completed
            nonCachedApi.authenticateToken().andThen(Observable.just(Unit))
        }
    }

    fun addFavorites(titleId: Int): Observable<Unit> {
        return restApiRequestExecutor.nonCachedApiRequest { nonCachedApi ->
            // Emits Unit once the call has completed
            nonCachedApi.addFavorite(titleId).andThen(Observable.just(Unit))
        }
    }

    fun removeFavorites(titleId: Int): Observable<Unit> {
        return restApiRequestExecutor.nonCachedApiRequest { nonCachedApi ->
            // Emits Unit once the call has completed
            nonCachedApi.removeFavorite(titleId).andThen(Observable.just(Unit))
        }
    }

    fun transferFavorites(): Observable<TransferredFavoritesTO> {
        return restApiRequestExecutor.nonCachedApiRequest { nonCachedApi ->
            nonCachedApi.transferFavorites()
        }
    }

    /**
     * The header map is rebuilt on each call; Build.VERSION.RELEASE is the device's Android
     * release string, sent with the fixed OS value "android".
     */
    fun appConfiguration() : Observable<AppConfigurationTO> {
        val headerList = mapOf(
            "X-Prenly-Device-OS" to "android",
            "X-Prenly-System-Version" to Build.VERSION.RELEASE
        )

        return restApiRequestExecutor.nonCachedApiRequest { nonCachedApi ->
            nonCachedApi.getAppConfiguration(headerList)
        }
    }

    fun customStrings(locale: String): Observable<Map<String, CustomStringTO>> {
        return restApiRequestExecutor.nonCachedApiRequest { nonCachedApi ->
            nonCachedApi.getCustomStrings(locale)
        }
    }

    fun requestTitleTransferList(): Observable<TitleTransferListTO> {
        return restApiRequestExecutor.nonCachedApiRequest { nonCachedApi ->
            nonCachedApi.getTitleTransferList()
        }
    }

    fun searchArchiveItems(
        enabledTitles: List<Int>,
        queryText: String,
        limit: Int,
        offset: Int,
        fromDate: LocalDate?,
        toDate: LocalDate?
    ): Observable<ArchiveSearchResultTO> {
        // The argument order follows getSearchIssues, not this method: both dates come before
        // limit and offset. A null date is passed on as null rather than as an empty string.
        return restApiRequestExecutor.nonCachedApiRequest { nonCachedApi ->
            nonCachedApi.getSearchIssues(
                CommaSeparatedList(enabledTitles),
                queryText,
                formatApiDate(fromDate),
                formatApiDate(toDate),
                limit,
                offset
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun requestPushNotificationSettings(): Observable<PushRegistrationSettingsTO> {
        // getPushNotificationSettings yields a result that is not an Observable. Both branches
        // turn it into one so that nonCachedApiRequest's Observable return type holds.
        return restApiRequestExecutor.nonCachedApiRequest { nonCachedApi ->
            val pushNotificationSettings = nonCachedApi.getPushNotificationSettings()
            // Converts the single result into a stream
            if (pushNotificationSettings is FuseToObservable<*>) {
                (pushNotificationSettings as FuseToObservable<PushRegistrationSettingsTO>).fuseToObservable()
            } else {
                // Any result that is not an FuseToObservable is wrapped by SingleToObservable instead, so both branches give
                // back an Observable and the unchecked cast is only applied to FuseToObservable.
                SingleToObservable(pushNotificationSettings)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun requestPutPushNotificationSettings(
        settings: PushRegistrationSettingsTO
    ): Observable<PushRegistrationSettingsTO> {
        // Uses the same conversion as requestPushNotificationSettings. The PUT result goes through
        // fuseToObservable when it implements FuseToObservable and is wrapped in
        // SingleToObservable otherwise.
        return restApiRequestExecutor.nonCachedApiRequest { nonCachedApi ->
            val pushNotificationSettings = nonCachedApi.putPushNotificationSettings(settings)
            // Converts the single result into a stream
            if (pushNotificationSettings is FuseToObservable<*>) {
                (pushNotificationSettings as FuseToObservable<PushRegistrationSettingsTO>).fuseToObservable()
            } else {
                // The unchecked cast that the suppression covers is applied only in the branch
                // above.
                SingleToObservable(pushNotificationSettings)
            }
        }
    }

    fun redeemVoucher(code: String): Observable<VoucherListResponseTO> {
        return restApiRequestExecutor.nonCachedApiRequest { nonCachedApi ->
            nonCachedApi.redeemVoucher(code)
        }
    }

    fun ads(adsType: AdsType): Observable<AdsResponseTO> {
        // Routed through the cached API, so it waits for a cache token whenever the manager
        // provides a token stream.
        return restApiRequestExecutor.cachedApiRequest { cachedApi ->
            cachedApi.getAds(adsType.key)
        }
    }

    fun getAllActiveAds(titleId: Int): Observable<InterstitialAdsResponseTO> {
        return restApiRequestExecutor.cachedApiRequest { cachedApi ->
            cachedApi.getAllActiveAds(titleId)
        }
    }

    fun requestTemplateInfo(titleId: Int, templateNames: CommaSeparatedList<String>): Observable<TemplateResponseTO> {
        return restApiRequestExecutor.cachedApiRequest { cachedApi ->
            cachedApi.getTemplate(titleId, templateNames)
        }
    }

    fun getArticleAudio(issueId: String, articleId: Int): Observable<ArticleAudioTO> {
        // Article audio is fetched through the non-cached API, unlike most content lookups in this
        // class.
        return restApiRequestExecutor.nonCachedApiRequest { nonCachedApi ->
            nonCachedApi.getArticleAudio(issueId, articleId)
        }
    }

    fun requestPodcasts(): Observable<List<PodcastTO>> {
        return restApiRequestExecutor.cachedApiRequest { cachedApi ->
            cachedApi.getPodcasts()
        }
    }

    fun requestPodcast(podcastSlug: String): Observable<PodcastTO> {
        return restApiRequestExecutor.cachedApiRequest { cachedApi ->
            cachedApi.getPodcast(podcastSlug)
        }
    }

    fun requestPodcastEpisodeAudio(podcastSlug: String, episodeSlug: String): Observable<PodcastEpisodeAudioTO> {
        // Episode audio goes through the non-cached API, while the episode itself
        // (requestPodcastEpisode) goes through the cached one.
        return restApiRequestExecutor.nonCachedApiRequest { nonCachedApi ->
            nonCachedApi.getPodcastEpisodeAudio(podcastSlug, episodeSlug)
        }
    }

    fun requestPodcastEpisode(podcastSlug: String, episodeSlug: String): Observable<PodcastEpisodeTO> {
        return restApiRequestExecutor.cachedApiRequest { cachedApi ->
            cachedApi.getPodcastEpisode(podcastSlug, episodeSlug)
        }
    }

    fun requestPodcastEpisodes(
        podcastSlug: String,
        limit: Int = 20,
        offset: Int = 0
    ): Observable<List<PodcastEpisodeTO>> {
        // A call that passes only the slug sends limit 20 and offset 0.
        return restApiRequestExecutor.cachedApiRequest { cachedApi ->
            cachedApi.getPodcastEpisodes(podcastSlug, limit, offset)
        }
    }

    fun requestTitles(userPreferredTitleId: Int): Observable<AvailableTitlesListResponseTO> {
        return restApiRequestExecutor.cachedApiRequest { cachedApi ->
            cachedApi.getTitles(userPreferredTitleId)
        }
    }

    /**
     * The caller passes issueIds already wrapped in a CommaSeparatedList; nothing is converted
     * here.
     */
    fun requestIssues(titleId: Int, issueIds: CommaSeparatedList<String>): Observable<IssueListTO> {
        return restApiRequestExecutor.cachedApiRequest { cachedApi ->
            cachedApi.getIssuesLatest(titleId, issueIds)
        }
    }

    fun requestIssueCollection(
        titleIds: CommaSeparatedList<Int>,
        limit: Int,
        offset: Int,
        toDate: LocalDate?,
        fromDate: LocalDate?
    ): Observable<IssueListTO> {
        // Parameters arrive as toDate, fromDate but are passed to getIssueCollection as fromDate
        // then toDate. Keep this mapping when changing either signature.
        return restApiRequestExecutor.cachedApiRequest { cachedApi ->
            cachedApi.getIssueCollection(
                titleIds,
                limit,
                offset,
                formatApiDate(fromDate),
                formatApiDate(toDate)
            )
        }
    }

    fun getCarouselIssues(
        titleIds: CommaSeparatedList<Int>,
        numberOfDays: Int,
        startDay: Int,
        countIssuesPerTitle: Boolean
    ): Observable<IssueListTO> {
        // All four values are passed through unchanged; no date formatting is done here.
        return restApiRequestExecutor.cachedApiRequest { cachedApi ->
            cachedApi.getCarouselIssues(
                titleIds,
                numberOfDays,
                startDay,
                countIssuesPerTitle
            )
        }
    }

    fun requestLatestIssues(titleId: Int, limit: Int): Observable<IssueListTO> {
        return restApiRequestExecutor.cachedApiRequest { cachedApi ->
            cachedApi.getLatestIssues(titleId, limit)
        }
    }

    /**
     * Wraps the plain list of durations in a CommaSeparatedList before it is sent.
     */
    fun getHistoricalIssues(titleId: Int, durations: List<Duration>): Observable<IssueListTO> {
        return restApiRequestExecutor.cachedApiRequest { cachedApi ->
            cachedApi.getHistoricalIssues(titleId, CommaSeparatedList(durations))
        }
    }

    fun getStartPageComponentArticles(componentId: Int): Observable<StartPageArticleDataTO> {
        return restApiRequestExecutor.cachedApiRequest { cachedApi ->
            cachedApi.getStartPageComponentArticles(componentId)
        }
    }

    fun getStartPageSelectedIssues(componentId: Int): Observable<StartPageSelectedIssuesResponseTO> {
        return restApiRequestExecutor.cachedApiRequest { cachedApi ->
            cachedApi.getStartPageSelectedIssues(componentId)
        }
    }

    fun requestStartPagePodcastEpisode(componentId: Int): Observable<PodcastStartPageEpisodeResultTO> {
        return restApiRequestExecutor.cachedApiRequest { cachedApi ->
            cachedApi.getStartPagePodcastEpisode(componentId)
        }
    }

    fun requestIssueMetadata(issueId: String): Observable<IssueMetaDataResponseTO> {
        return restApiRequestExecutor.cachedApiRequest { cachedApi ->
            cachedApi.getIssueMeta(issueId)
        }
    }

    fun getUserDetails(): Observable<MeTO> {
        return restApiRequestExecutor.nonCachedApiRequest { nonCachedApi ->
            nonCachedApi.me()
        }
    }

    /**
     * For example, UserJwtMethodName.Logout sends "logout" together with the given baseUrl.
     */
    fun getUserDataJwt(baseUrl: String, methodName: UserJwtMethodName): Observable<String> {
        return restApiRequestExecutor.nonCachedApiRequest { nonCachedApi ->
            nonCachedApi.userDataJwt(baseUrl, methodName.backendValue)
        }
    }

    /**
     * issueId may be null and is passed to checkAccess as is.
     */
    fun checkAccess(issueId: String?): Observable<Unit> {
        return restApiRequestExecutor.nonCachedApiRequest { nonCachedApi ->
            // Emits Unit once the call has completed
            nonCachedApi.checkAccess(issueId).andThen(Observable.just(Unit))
        }
    }

    /** Waits for the context token cached requests send; returns at once while none is enabled. */
    fun awaitContextToken() {
        // blockingFirst blocks the calling thread until the token stream emits. If that stream
        // completes without emitting, RxJava's blockingFirst throws NoSuchElementException.
        cacheTokenManager?.requestCacheTokenStream()?.blockingFirst()
    }

    /**
     * Does nothing when no manager was supplied.
     */
    fun clearContextTokenInfo() {
        cacheTokenManager?.clearCacheTokenInfo()
    }

    /**
     * Koin resolves the OkHttpClient dependency registered under the name "PrenlyApi". If no such
     * definition exists, get throws when getInstance is called.
     */
    companion object : KoinComponent {
        /**
         * Passes the configuration, the token storage and the named client straight to
         * RestApiFactory.createApi and returns what that call creates.
         */
        fun getInstance(
            prenlyApiConfiguration: PrenlyApiConfiguration,
            contextTokenStorage: ContextTokenStorageProvider
        ): PrenlyRestApiImpl {
            return RestApiFactory.createApi(
                prenlyApiConfiguration,
                contextTokenStorage,
                get<OkHttpClient>(named("PrenlyApi"))
            )
        }
    }

    /**
     * A null date gives null, so an optional date filter is sent as null. Month and day are
     * zero-padded to two digits by the pattern.
     */
    private fun formatApiDate(localDate: LocalDate?): String? {
        return localDate?.toString(formatter)
    }

    /**
     * Initialized during construction after restApiRequestExecutor. formatApiDate reads it only
     * from request methods, which run after construction has finished.
     */
    private val formatter: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd")
}
