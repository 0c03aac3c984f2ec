/*
 * Declares the data-access contract the domain layer uses for login and tokens, favorites,
 * purchases, start page components, issues and articles, podcasts, archive search, sharing, push
 * settings and support codes, on top of the voucher calls it inherits. Results come in several
 * shapes: most calls return an Observable or Single of DataResult, some return a DataResult or
 * ApiEmptyResponse directly to a caller that waits for it, and a few are suspend functions for
 * coroutines. How each call is carried out, and on which thread, is left to the implementing
 * class.
 */
package se.synenia.prenly.domain.model

import org.joda.time.LocalDate
import se.synenia.prenly.domain.advertising.model.Ad
import se.synenia.prenly.domain.advertising.model.InterstitialAd
import se.synenia.prenly.domain.model.archive.ArchiveSearchResult
import se.synenia.prenly.domain.model.net.ApiEmptyResponse
import se.synenia.prenly.domain.model.net.DataResult
import se.synenia.prenly.domain.model.net.jsonrpc.TitlesRequestParams
import se.synenia.prenly.domain.model.startpage.ArticlesComponentData
import se.synenia.prenly.domain.model.startpage.SelectedIssue
import se.synenia.prenly.domain.response.EmptyResponse
import se.synenia.prenly.domain.voucher.VoucherRepository
import androidx.annotation.AnyThread
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import se.synenia.prenlyapi.api.model.appconfig.TitleGroup

interface Repository : VoucherRepository {

    /**
     * Both take work as a Runnable and may be called from any thread; when and where that Runnable
     * runs is decided by the implementation.
     */
    @AnyThread
    fun postImmediateRequest(request: Runnable)
    @AnyThread
    fun postRequest(request: Runnable)

    @AnyThread
    fun clearContextTokenData()

    /**
     * User API
     */
    fun getAuthModule(): Auth?
    fun authenticate(username: String, password: String, ask_polite: Boolean): ApiEmptyResponse
    /**
     * Two forms of the same request: the suspend one is for coroutine callers and its result may
     * be null, while the blocking one returns a non-null response directly.
     */
    suspend fun requestUserInfo(): ApiEmptyResponse?
    fun blockingRequestUserInfo(): ApiEmptyResponse
    fun userTokenValid(): ApiEmptyResponse
    fun observeUserInfo(): Observable<UserWithLoginStatus>
    fun notifyUserInfoChanged(user: User, isLoggedIn: Boolean)
    fun logout(): Observable<DataResult<EmptyResponse>>
    fun transferFavorites(): Observable<DataResult<TransferredFavorites>>
    fun getTokenByAuthorizationCode(authorizationCode: String, redirectUri: String?): ApiEmptyResponse

    /**
     * Names the JWT operation to run; getUserDataJwt takes one of these three values together with
     * a base URL and yields a string inside a DataResult.
     */
    enum class UserJwtMethodName { Login, Logout, GetJwt }
    fun getUserDataJwt(baseUrl: String, methodName: UserJwtMethodName): Observable<DataResult<String>>
    fun addFavorites(titleId: Int): Observable<DataResult<EmptyResponse>>
    fun removeFavorites(titleId: Int): Observable<DataResult<EmptyResponse>>

    /**
     * The issue identifier and the previous bundle token may both be null; the backgroundCall flag
     * also appears on requestIssue, requestArticleWithDocument and requestTemplateInfo.
     */
    fun requestBundleToken(issueIdentifier: IssueIdentifier?, prevBundleToken: String?, backgroundCall: Boolean): DataResult<BundleResponse>
    fun validatePurchase(purchase: PurchaseValidationParams): ApiEmptyResponse

    /**
     * Startpage data
     */
    fun getStartPageSelectedIssues(componentId: Int): Observable<DataResult<List<SelectedIssue>>>
    fun getStartPagePodcastEpisodes(componentId: Int): Observable<DataResult<List<PodcastStartPageEpisode>>>
    fun getStartPageComponentArticles(componentId: Int): Observable<DataResult<ArticlesComponentData>>

    /**
     * Content API
     */
    fun requestInterstitialAds(titleId: Int): Observable<DataResult<List<InterstitialAd>>>
    fun requestLatestIssues(titleId: Int, limit: Int): Observable<DataResult<List<IssueInfo>>>
    /**
     * Unlike most content calls this returns the DataResult directly, so the caller waits for the
     * issue instead of subscribing.
     */
    fun requestIssue(
        issueIdentifier: IssueIdentifier,
        backgroundCall: Boolean
    ): DataResult<Issue>

    /**
     * Podcast API
     */
    fun getPodcasts(): Observable<DataResult<List<Podcast>>>
    fun getPodcast(podcastSlug: String): Observable<DataResult<Podcast>>
    /**
     * Calling with no paging arguments asks for 20 episodes at offset 0; Kotlin lets
     * implementations inherit these defaults but not restate them in an override.
     */
    fun getPodcastEpisodes(podcastSlug: String, limit: Int = 20, offset: Int = 0): Observable<DataResult<List<PodcastEpisode>>>
    fun getPodcastEpisode(podcastSlug: String, episodeSlug: String): Observable<DataResult<PodcastEpisode>>
    fun getPodcastEpisodeAudio(
        podcastSlug: String,
        episodeSlug: String
    ): Observable<DataResult<PodcastEpisodeAudio>>
    fun getArticleAudio(
        issueId: String,
        articleId: Int
    ): Observable<DataResult<ArticleAudio>>

    fun requestArticleWithDocument(issueId: String, articleIds: Collection<Int>, backgroundCall: Boolean): DataResult<List<Article>>
    fun requestTemplateInfo(
        identifier: IssueIdentifier,
        templateNames: List<String>,
        backgroundCall: Boolean
    ): Observable<DataResult<List<TemplateInfo>>>
    fun requestTitles(params: TitlesRequestParams): Observable<DataResult<List<Title>>>
    fun checkAccess(issueId: String?): Observable<DataResult<EmptyResponse>>
    fun requestHistoricalIssues(titleId: Int, durations: List<Duration>, limit: Int): Observable<DataResult<List<IssueInfo>>>
    fun requestIssueCollection(
        titleIds: List<Int>,
        limit: Int,
        offset: Int,
        fromDate: LocalDate?,
        toDate: LocalDate?
    ): Observable<DataResult<IssueCollectionResult>>
    fun searchArchiveItems(
        enabledTitles: List<Int>,
        queryText: String,
        limit: Int,
        offset: Int,
        fromDate: LocalDate?,
        toDate: LocalDate?
    ): Observable<DataResult<ArchiveSearchResult>>
    fun requestIssueMetadata(issueIdentifier: IssueIdentifier): Observable<DataResult<IssueMetaData>>
    fun requestIssues(titleId: Int, issueIds: List<String>): Observable<DataResult<List<IssueInfo>>>

    fun requestTitleTransferList(): Observable<DataResult<FavoriteTransferList>>

    /**
     * Share Service
     */
    fun shareArticle(issueId: String, articleId: Int): DataResult<String>
    fun shareSpread(spreadId: Int): DataResult<String>

    fun requestTitleGroups(titles: List<Title>?): DataResult<List<TitleGroup>>

    /**
     * Push settings return Single instead of the Observable most calls here use.
     */
    fun getPushNotificationSettings(): Single<DataResult<PushRegistrationSettings>>
    fun setPushNotificationSettings(settings: PushRegistrationSettings): Single<DataResult<PushRegistrationSettings>>

    /**
     * The result may be null as well as carry a failed DataResult, so callers must handle both
     * cases.
     */
    suspend fun requestCustomStringsForLocale(string: String): DataResult<Map<String, CustomContent>>?

    fun requestSupportCode(deviceInfo: Map<String, Any>): DataResult<SupportCodeResponse>

    fun requestCarouselIssues(titleIds: List<Int>?, numberOfDays: Int, startDay: Int, countIssuesPerTitle: Boolean): Observable<DataResult<List<IssueInfo>>>

    suspend fun startPageAds(): DataResult<List<Ad>>?
}
