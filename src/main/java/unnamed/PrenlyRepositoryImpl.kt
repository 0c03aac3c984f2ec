/*
 * Implements the domain Repository over two network paths: Rx observables from restApi for most
 * calls, and blocking apiClient calls run through executeRequest with a precondition check.
 * Observable results pass through a ResponseErrorHandler that wraps each item in a DataResult or
 * an ApiEmptyResponse, and most of them are subscribed on the RxJava IO scheduler. Sign-in and
 * user-detail responses write shared state as a side effect: the access token goes to
 * sessionStore, the vouchers go to appConfigStorage as a JSON list, and the user goes to the
 * BehaviorSubject in cacheLock. Suspend variants wrap the blocking or Rx calls in Dispatchers.IO.
 */
package unnamed

import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.joda.time.LocalDate
import se.synenia.prenly.domain.advertising.model.Ad
import se.synenia.prenly.domain.advertising.model.InterstitialAd
import se.synenia.prenly.domain.model.Article
import se.synenia.prenly.domain.model.ArticleAudio
import se.synenia.prenly.domain.model.Auth
import se.synenia.prenly.domain.model.BundleResponse
import se.synenia.prenly.domain.model.CustomContent
import se.synenia.prenly.domain.model.Duration
import se.synenia.prenly.domain.model.FavoriteTransferList
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueCollectionResult
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.IssueMetaData
import se.synenia.prenly.domain.model.Me
import se.synenia.prenly.domain.model.Podcast
import se.synenia.prenly.domain.model.PodcastEpisode
import se.synenia.prenly.domain.model.PodcastEpisodeAudio
import se.synenia.prenly.domain.model.PodcastStartPageEpisode
import se.synenia.prenly.domain.model.PurchaseValidationParams
import se.synenia.prenly.domain.model.PushRegistrationSettings
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.model.SupportCodeResponse
import se.synenia.prenly.domain.model.TemplateInfo
import se.synenia.prenly.domain.model.Title
import se.synenia.prenly.domain.model.TransferredFavorites
import se.synenia.prenly.domain.model.User
import se.synenia.prenly.domain.model.UserWithLoginStatus
import se.synenia.prenly.domain.model.archive.ArchiveSearchResult
import se.synenia.prenly.domain.model.net.ApiEmptyResponse
import se.synenia.prenly.domain.model.net.DataResult
import se.synenia.prenly.domain.model.net.jsonrpc.TitlesRequestParams
import se.synenia.prenly.domain.model.startpage.ArticlesComponentData
import se.synenia.prenly.domain.model.startpage.SelectedIssue
import se.synenia.prenly.domain.response.EmptyResponse
import se.synenia.prenly.domain.voucher.model.Voucher
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import se.synenia.prenlyapi.api.PrenlyRestApiImpl
import se.synenia.prenlyapi.api.model.MeTO
import se.synenia.prenlyapi.api.model.appconfig.TitleGroup
import se.synenia.prenlyapi.api.model.authentication.AuthenticateAccessTokenResponseTO
import se.synenia.prenlyapi.api.model.request.CommaSeparatedList
import se.synenia.storage.model.appconfig.AppConfigurationStorage
import java.util.concurrent.ThreadPoolExecutor
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject
import se.synenia.prenlyapi.api.PrenlyApiConfigurationProvider as LazyConfigurationProvider

/**
 * At run time clientInfo must be a ClientInfoImpl whose configuration provider and restApi have
 * the cast types, or both init and every restApi access throw ClassCastException.
 */
class PrenlyRepositoryImpl(
    val sessionStore: SessionStore,
    val appConfigStorage: AppStorage,
    val purchaseListener: PurchaseListener,
    val errorMapper: ErrorMapper,
    val userInfoSubject: UserInfoSubject,
    val clientInfo: ClientInfo,
    val tokenRefresher: TokenRefresher,
    val apiClient: ApiClient
) : Repository {

    companion object {
        /**
         * Volatile, so a value written by one thread is seen by other threads that read it without
         * taking the lock.
         */
        @Volatile
        @JvmField
        var instance: PrenlyRepositoryImpl? = null

        @JvmField
        val lock = Any()

        // Runs the request's precondition and, if it reported no error, the request itself
        @JvmStatic
        fun <T> executeRequest(qd: PrenlyRepositoryImpl, ld: DataRequest): DataResult<T> {
            // The precondition runs first and its RequestState is handed to the action, so an
            // action may read what its precondition prepared.
            val state = ld.precondition.invoke()
            val error = state.error
            if (error == null) {
                try {
                    // T is erased, so this cast checks nothing here; a wrong type fails only where
                    // the caller uses the value, outside this try.
                    @Suppress("UNCHECKED_CAST")
                    val result = ld.action.invoke(state) as T
                    return DataResult.success(result)
                } catch (e: Exception) {
                    LogHolder.logger.error(e)
                    return DataResult.failure(e)
                }
            } else {
                // A precondition that reports Unauthorized, such as signedIn with a blank token,
                // clears the local session before the failure is returned, and the action is never
                // invoked.
                if (error == Unauthorized) {
                    qd.tokenRefresher.logoutLocally()
                }
                // The two checks are independent, and only a PurchaseValidationError forwards its
                // code to purchaseListener.
                if (error is PurchaseValidationError) {
                    qd.purchaseListener.purchaseValidationFailed(error.code)
                }
                // Every precondition error reaches the caller as a failed DataResult built by
                // toException, never as a thrown exception.
                return DataResult.failure(toException(error))
            }
        }

        /**
         * Keeps only each voucher's code and the millis of its access end, encodes the list as
         * JSON, and hands the whole string to storage; readRedeemedVouchers decodes this same
         * format, so the two must change together.
         */
        @JvmStatic
        fun persistRedeemedVouchers(qd: PrenlyRepositoryImpl, vouchers: List<Voucher>) {
            val vouchersStorage = vouchers.map { voucher ->
                se.synenia.storage.model.Voucher(
                    voucher.code,
                    voucher.accessEndsAt.millis
                )
            }
            // voucherStorageJson is built on Json.Default here and in readRedeemedVouchers, so
            // both sides use the same settings.
            val json = voucherStorageJson(Json.Default)
                .encodeToString(ListSerializer(se.synenia.storage.model.Voucher.Companion.serializer()), vouchersStorage)
            qd.appConfigStorage.setRedeemedVouchers(json)
        }
    }

    /**
     * One ConfigService is shared by every repository through ConfigService.instance.
     */
    val configService: ConfigService
    /**
     * As a BehaviorSubject it keeps the latest user, and each new observer receives that value on
     * subscribe.
     */
    val cacheLock: BehaviorSubject<UserWithLoginStatus>

    init {
        // The configuration value is read once at construction, so creator keeps returning this
        // object even if the provider later changes.
        val extractedValue = ((clientInfo as ClientInfoImpl).components.configurationProvider as LazyConfigurationProvider)
            .configuration.value
            .let { it as PrenlyApiConfiguration }
        // Wrapped in a lambda so ConfigService receives a creator rather than a value.
        val creator = { extractedValue }
        // Shared config service, created once under double-checked locking
        configService = ConfigService.instance ?: synchronized(ConfigService.lock) {
            // The second check inside the lock keeps two racing threads from creating two
            // services. When a service already exists, this repository's configuration is not
            // used.
            ConfigService.instance ?: ConfigService(creator).also { ConfigService.instance = it }
        }
        // Uses the subject held by userInfoSubject, so every holder of that subject shares one
        // user stream.
        cacheLock = userInfoSubject.subject
    }

    /**
     * Evaluated on each access, so each call reads whatever clientInfo currently holds.
     */
    val restApi: PrenlyRestApiImpl
        get() = (clientInfo as ClientInfoImpl).restApi.value as PrenlyRestApiImpl

    /**
     * Uses the same collaborators as applyErrorHandler and differs only in the result: an
     * ApiEmptyResponse here versus a DataResult of the item there.
     */
    fun <T : Any> applyTokenRetry(rr: Observable<T>): Observable<ApiEmptyResponse> {
        // A new handler is built on every call from the same three collaborators.
        return ResponseErrorHandler(tokenRefresher, purchaseListener, errorMapper).toEmptyResponses(rr)
    }

    /**
     * Most Observable methods below go through here, so errors reach subscribers as failed
     * DataResults built by the handler.
     */
    fun <T : Any> applyErrorHandler(rr: Observable<T>): Observable<DataResult<T>> {
        return ResponseErrorHandler(tokenRefresher, purchaseListener, errorMapper).toDataResults(rr)
    }

    /**
     * The response body is dropped and replaced by EmptyResponse; subscribeOn moves the
     * subscription, and so the request, onto the IO scheduler.
     */
    override fun addFavorites(titleId: Int): Observable<DataResult<EmptyResponse>> {
        return applyErrorHandler(restApi.addFavorites(titleId).map { EmptyResponse }).subscribeOn(Schedulers.io())
    }

    override fun authenticate(
        username: String,
        password: String,
        returnVoucherList: Boolean
    ): ApiEmptyResponse {
        // blockingFirst holds the calling thread until the first result. doOnNext stores the token
        // and vouchers before that result is returned.
        return applyTokenRetry(
            restApi.authenticateUsername(username, password, returnVoucherList)
                .doOnNext { onSignedIn(it) }
        ).blockingFirst()
    }

    override fun blockingRequestUserInfo(): ApiEmptyResponse {
        // onUserDetails runs inside map, so the user is published and the vouchers stored before
        // the Me value is reduced to an ApiEmptyResponse.
        return applyTokenRetry(restApi.getUserDetails().map { onUserDetails(it) }).blockingFirst()
    }

    override fun checkAccess(url: String?): Observable<DataResult<EmptyResponse>> {
        // A null url is passed on unchanged.
        return applyErrorHandler(restApi.checkAccess(url).map { EmptyResponse }).subscribeOn(Schedulers.io())
    }

    override fun clearContextTokenData() {
        // Delegates straight to the REST client and runs synchronously on the caller's thread.
        restApi.clearContextTokenInfo()
    }

    override fun getArticleAudio(issueId: String, articleId: Int): Observable<DataResult<ArticleAudio>> {
        // Only the URL of the response is kept.
        return applyErrorHandler(restApi.getArticleAudio(issueId, articleId).map { ArticleAudio(it.url) })
            .subscribeOn(Schedulers.io())
    }

    override fun getAuthModule(): Auth? {
        // Returns null when nothing is stored, and also when AppConfigMapper maps the stored
        // config to null.
        val appConfigJsonString = appConfigStorage.readStoredAppConfig() ?: return null
        try {
            val storedConfig = appConfigStorageJson(Json.Default).decodeFromString(
                AppConfigurationStorage.Companion.serializer(),
                appConfigJsonString
            )
            return AppConfigMapper.toAppConfig(storedConfig)?.auth
        } catch (exception: Exception) {
            // The whole JSON text goes into the log, and the stored config is then deleted, so
            // later calls return null at the first step instead of failing to parse again.
            LogHolder.logger.error(exception, "Couldn't parse stored appConfig, removing the file. Json content: $appConfigJsonString")
            appConfigStorage.clearStoredAppConfig()
            return null
        }
    }

    override fun getPodcast(podcastSlug: String): Observable<DataResult<Podcast>> {
        return applyErrorHandler(restApi.requestPodcast(podcastSlug).map { it.toPodcast() }).subscribeOn(Schedulers.io())
    }

    override fun getPodcastEpisode(podcastSlug: String, episodeSlug: String): Observable<DataResult<PodcastEpisode>> {
        // Each mapping runs on the IO thread because subscribeOn sits outside the map.
        return applyErrorHandler(restApi.requestPodcastEpisode(podcastSlug, episodeSlug).map { it.toPodcastEpisode() })
            .subscribeOn(Schedulers.io())
    }

    override fun getPodcastEpisodeAudio(podcastSlug: String, episodeSlug: String): Observable<DataResult<PodcastEpisodeAudio>> {
        return applyErrorHandler(
            restApi.requestPodcastEpisodeAudio(podcastSlug, episodeSlug).map { PodcastEpisodeAudio(it.url) }
        ).subscribeOn(Schedulers.io())
    }

    override fun getPodcastEpisodes(podcastSlug: String, page: Int, pageSize: Int): Observable<DataResult<List<PodcastEpisode>>> {
        // page and pageSize go to the server unchanged, and each episode in the page is mapped.
        return applyErrorHandler(restApi.requestPodcastEpisodes(podcastSlug, page, pageSize).map { episodes -> episodes.map { it.toPodcastEpisode() } })
            .subscribeOn(Schedulers.io())
    }

    override fun getPodcasts(): Observable<DataResult<List<Podcast>>> {
        return applyErrorHandler(restApi.requestPodcasts().map { podcasts -> podcasts.map { it.toPodcast() } }).subscribeOn(Schedulers.io())
    }

    override fun getPushNotificationSettings(): Single<DataResult<PushRegistrationSettings>> {
        // firstOrError keeps only the first result, and an empty stream becomes a
        // NoSuchElementException error of the Single.
        return applyErrorHandler(restApi.requestPushNotificationSettings().map { it.toPushRegistrationSettings() })
            .firstOrError()
            .subscribeOn(Schedulers.io())
    }

    override suspend fun getRedeemedVouchers(): List<Voucher> {
        // Runs the read on Dispatchers.IO. Decoding errors are not caught, so they reach the
        // caller.
        return withContext(Dispatchers.IO) { readRedeemedVouchers() }
    }

    override fun getStartPageComponentArticles(startPageComponentType: Int): Observable<DataResult<ArticlesComponentData>> {
        return applyErrorHandler(
            restApi.getStartPageComponentArticles(startPageComponentType).map { it.toArticlesComponentData() }
        ).subscribeOn(Schedulers.io())
    }

    override fun getStartPagePodcastEpisodes(limit: Int): Observable<DataResult<List<PodcastStartPageEpisode>>> {
        return applyErrorHandler(restApi.requestStartPagePodcastEpisode(limit).map { it.toStartPageEpisodes() })
            .subscribeOn(Schedulers.io())
    }

    override fun getStartPageSelectedIssues(componentId: Int): Observable<DataResult<List<SelectedIssue>>> {
        // Only the issues list of the response is used.
        return applyErrorHandler(
            restApi.getStartPageSelectedIssues(componentId).map { response -> response.issues.map { it.toSelectedIssue() } }
        ).subscribeOn(Schedulers.io())
    }

    override fun getTokenByAuthorizationCode(authorizationCode: String, state: String?): ApiEmptyResponse {
        // Same flow as authenticate: the token and vouchers from the response are stored before
        // the result is returned, and state may be null.
        return applyTokenRetry(
            restApi.authenticateAuthorizationCode(authorizationCode, state)
                .doOnNext { onSignedIn(it) }
        ).blockingFirst()
    }

    override fun getUserDataJwt(
        baseUrl: String,
        methodName: Repository.UserJwtMethodName
    ): Observable<DataResult<String>> {
        return applyErrorHandler(
            restApi.getUserDataJwt(
                baseUrl,
                when (methodName) {
                    Repository.UserJwtMethodName.Login ->
                        PrenlyRestApiImpl.UserJwtMethodName.Login
                    Repository.UserJwtMethodName.Logout ->
                        PrenlyRestApiImpl.UserJwtMethodName.Logout
                    Repository.UserJwtMethodName.GetJwt ->
                        PrenlyRestApiImpl.UserJwtMethodName.GetUserJwt
                }
            )
        ).subscribeOn(Schedulers.io())
    }

    override fun logout(): Observable<DataResult<EmptyResponse>> {
        // The local logout runs only when the server call emits an item.
        return applyErrorHandler(restApi.logout().map { tokenRefresher.logoutLocally(); EmptyResponse }).subscribeOn(Schedulers.io())
    }

    override fun notifyUserInfoChanged(user: User, updateCache: Boolean) {
        // updateCache is stored as given in the second slot; onUserDetails passes the user's
        // logged-in flag there.
        cacheLock.onNext(UserWithLoginStatus(user, updateCache))
    }

    override fun observeUserInfo(): Observable<UserWithLoginStatus> {
        val subject = cacheLock
        // hide() gives callers an Observable that cannot be cast back to the subject and pushed
        // to.
        return subject.hide()
    }

    /**
     * submit returns a Future that is discarded, so an exception thrown by the Runnable stays
     * inside that Future and is not rethrown here.
     */
    override fun postImmediateRequest(request: Runnable) {
        (AppExecutors.getInstance().immediateExecutor as ThreadPoolExecutor).submit(request)
    }

    /**
     * Uses a separate executor from postImmediateRequest, so these tasks queue apart from
     * immediate ones.
     */
    override fun postRequest(request: Runnable) {
        (AppExecutors.getInstance().requestExecutor as ThreadPoolExecutor).submit(request)
    }

    override fun redeemVoucher(code: String): Observable<DataResult<List<Voucher>>> {
        // doOnNext stores the redeemed list before subscribers see it, and that list replaces
        // whatever was stored before.
        return applyErrorHandler(
            restApi.redeemVoucher(code).map { response -> response.vouchers.map { it.toVoucher() } }
                .doOnNext { persistRedeemedVouchers(this, it) }
        ).subscribeOn(Schedulers.io())
    }

    override fun removeFavorites(titleId: Int): Observable<DataResult<EmptyResponse>> {
        return applyErrorHandler(restApi.removeFavorites(titleId).map { EmptyResponse }).subscribeOn(Schedulers.io())
    }

    /**
     * A blocking call with no precondition; any failure comes back as a DataResult.
     */
    override fun requestArticleWithDocument(
        issueId: String,
        articleIds: Collection<Int>,
        giveCroppedImagesForMosaics: Boolean
    ): DataResult<List<Article>> {
        return executeRequest(
            this,
            DataRequest(::anyone) { apiClient.requestArticles(issueId, articleIds, giveCroppedImagesForMosaics) }
        )
    }

    override fun requestBundleToken(
        issueIdentifier: IssueIdentifier?,
        zipVersion: String?,
        checkVLM: Boolean
    ): DataResult<BundleResponse> {
        // Only issueIdentifier and zipVersion reach apiClient.
        return executeRequest(
            this,
            DataRequest(::anyone) { apiClient.requestBundleToken(issueIdentifier, zipVersion) }
        )
    }

    override fun requestCarouselIssues(
        titleIds: List<Int>?,
        versionId: Int,
        page: Int,
        sortInAscendingOrder: Boolean
    ): Observable<DataResult<List<IssueInfo>>> {
        // titleIds may be null and is passed into CommaSeparatedList as it is.
        return applyErrorHandler(
            restApi.getCarouselIssues(
                CommaSeparatedList(titleIds),
                versionId,
                page,
                sortInAscendingOrder
            ).map { it.toIssueInfos() }
        ).subscribeOn(Schedulers.io())
    }

    override suspend fun requestCustomStringsForLocale(locale: String): DataResult<Map<String, CustomContent>>? {
        // Gives null when the stream completes without an item, and otherwise the first
        // DataResult.
        return awaitFirstOrNull(
            applyErrorHandler(restApi.customStrings(locale).map { it.toCustomContents() })
        )
    }

    override fun requestHistoricalIssues(
        versionId: Int,
        durations: List<Duration>,
        page: Int
    ): Observable<DataResult<List<IssueInfo>>> {
        // Each domain duration is reduced to its offset.
        val converted = durations.map { duration ->
            se.synenia.prenlyapi.api.model.request.Duration.offset(duration.offset)
        }
        return applyErrorHandler(restApi.getHistoricalIssues(versionId, converted).map { it.toIssueInfos() })
            .subscribeOn(Schedulers.io())
    }

    override fun requestInterstitialAds(versionId: Int): Observable<DataResult<List<InterstitialAd>>> {
        // versionId goes both to the request and to the mapping of the ads.
        return applyErrorHandler(restApi.getAllActiveAds(versionId).map { it.toInterstitialAds(versionId) })
            .subscribeOn(Schedulers.io())
    }

    override fun requestIssue(issueIdentifier: IssueIdentifier, allowDraft: Boolean): DataResult<Issue> {
        // contextTokenReady waits for the context token first, but it only logs a failure, so the
        // request is sent either way.
        return executeRequest(
            this,
            DataRequest(::contextTokenReady) { apiClient.requestIssue(issueIdentifier, allowDraft) }
        )
    }

    override fun requestIssueCollection(
        titleIds: List<Int>,
        collectionId: Int,
        page: Int,
        fromDate: LocalDate?,
        toDate: LocalDate?
    ): Observable<DataResult<IssueCollectionResult>> {
        // Title ids are sent as one comma-separated list, and the response is mapped to a single
        // IssueCollectionResult.
        return applyErrorHandler(
            restApi.requestIssueCollection(
                CommaSeparatedList(titleIds),
                collectionId,
                page,
                toDate,
                fromDate
            ).map { it.toIssueCollectionResult() }
        ).subscribeOn(Schedulers.io())
    }

    override fun requestIssueMetadata(issueIdentifier: IssueIdentifier): Observable<DataResult<IssueMetaData>> {
        // The !! throws a NullPointerException straight to the caller when issueId is null, before
        // any Observable exists, so no DataResult is produced.
        return applyErrorHandler(
            restApi.requestIssueMetadata(issueIdentifier.issueId!!).map { it.toIssueMetaData() }
        ).subscribeOn(Schedulers.io())
    }

    override fun requestIssues(versionId: Int, issueIds: List<String>): Observable<DataResult<List<IssueInfo>>> {
        return applyErrorHandler(
            restApi.requestIssues(
                versionId,
                CommaSeparatedList(issueIds)
            ).map { it.toIssueInfos() }
        ).subscribeOn(Schedulers.io())
    }

    /**
     * Needs no sign-in precondition; errors are handled by applyErrorHandler.
     */
    override fun requestLatestIssues(titleId: Int, page: Int): Observable<DataResult<List<IssueInfo>>> {
        return applyErrorHandler(restApi.requestLatestIssues(titleId, page).map { it.toIssueInfos() })
            .subscribeOn(Schedulers.io())
    }

    override fun requestSupportCode(deviceInfo: Map<String, Any>): DataResult<SupportCodeResponse> {
        // No precondition; deviceInfo goes to apiClient as given.
        return executeRequest(
            this,
            DataRequest(::anyone) { apiClient.requestSupportCode(deviceInfo) }
        )
    }

    override fun requestTemplateInfo(
        identifier: IssueIdentifier,
        templateNames: List<String>,
        isPreview: Boolean
    ): Observable<DataResult<List<TemplateInfo>>> {
        // Only the identifier's titleId and the template names are sent.
        return applyErrorHandler(
            restApi.requestTemplateInfo(
                identifier.titleId,
                CommaSeparatedList(templateNames)
            ).map { it.toTemplateInfos() }
        ).subscribeOn(Schedulers.io())
    }

    override fun requestTitleGroups(groupIds: List<Title>?): DataResult<List<TitleGroup>> {
        // Waits for the context token like requestIssue; a null groupIds is passed on unchanged.
        return executeRequest(
            this,
            DataRequest(::contextTokenReady) { apiClient.requestTitleGroups(groupIds) }
        )
    }

    override fun requestTitleTransferList(): Observable<DataResult<FavoriteTransferList>> {
        return applyErrorHandler(restApi.requestTitleTransferList().map { it.toFavoriteTransferList() }).subscribeOn(Schedulers.io())
    }

    override fun requestTitles(params: TitlesRequestParams): Observable<DataResult<List<Title>>> {
        // A missing preferred title id is sent as 0, and only the titles list of the response is
        // mapped.
        return applyErrorHandler(
            restApi.requestTitles(params.preferredTitleId ?: 0).map { response -> response.titles.map { it.toTitle() } }
        ).subscribeOn(Schedulers.io())
    }

    override suspend fun requestUserInfo(): ApiEmptyResponse? {
        // The blocking user-info request runs on Dispatchers.IO, so the publish and voucher writes
        // in onUserDetails happen on that thread.
        return withContext(Dispatchers.IO) { blockingRequestUserInfo() }
    }

    override fun searchArchiveItems(
        enabledTitles: List<Int>,
        queryText: String,
        page: Int,
        resultsPerPage: Int,
        fromDate: LocalDate?,
        toDate: LocalDate?
    ): Observable<DataResult<ArchiveSearchResult>> {
        // All filters, including the nullable dates, are passed through unchanged.
        return applyErrorHandler(
            restApi.searchArchiveItems(
                enabledTitles,
                queryText,
                page,
                resultsPerPage,
                fromDate,
                toDate
            ).map { it.toArchiveSearchResult() }
        ).subscribeOn(Schedulers.io())
    }

    override fun setPushNotificationSettings(
        settings: PushRegistrationSettings
    ): Single<DataResult<PushRegistrationSettings>> {
        // fromCallable defers toTO until subscription, so a conversion failure becomes an error of
        // the stream rather than an exception thrown from this method.
        return applyErrorHandler(
            Single.fromCallable { settings.toTO() }
                .flatMapObservable { restApi.requestPutPushNotificationSettings(it) }
                .map { it.toPushRegistrationSettings() }
        )
            .firstOrError()
            .subscribeOn(Schedulers.io())
    }

    override fun shareArticle(issueId: String, articleId: Int): DataResult<String> {
        // signedIn blocks this call when the access token is blank: the session is cleared
        // locally, a failure is returned, and apiClient is never called.
        return executeRequest(
            this,
            DataRequest(::signedIn) { apiClient.shareArticle(issueId, articleId) }
        )
    }

    override fun shareSpread(spreadId: Int): DataResult<String> {
        // Has the same signed-in precondition as shareArticle.
        return executeRequest(
            this,
            DataRequest(::signedIn) { apiClient.shareSpread(spreadId) }
        )
    }

    override suspend fun startPageAds(): DataResult<List<Ad>>? {
        // The subscription runs on the IO scheduler while the coroutine waits on Dispatchers.IO.
        return awaitFirstOrNull(
            applyErrorHandler(
                restApi.ads(PrenlyRestApiImpl.AdsType.START_PAGE).map { it.toAds() }
            ).subscribeOn(Schedulers.io())
        )
    }

    override fun transferFavorites(): Observable<DataResult<TransferredFavorites>> {
        // The server carries out the transfer, and the response is mapped to TransferredFavorites.
        return applyErrorHandler(restApi.transferFavorites().map { it.toTransferredFavorites() }).subscribeOn(Schedulers.io())
    }

    override fun userTokenValid(): ApiEmptyResponse {
        // Blocks the caller until the server answers the token check, and answers with an
        // ApiEmptyResponse.
        return applyTokenRetry(restApi.authenticateToken()).blockingFirst()
    }

    override fun validatePurchase(purchase: PurchaseValidationParams): ApiEmptyResponse {
        // EmptyRequest takes the action first and the precondition second, the reverse of
        // DataRequest.
        val request = EmptyRequest({ apiClient.validatePurchase(purchase) }, ::anyone)
        // Follows the same steps as executeRequest, but produces an ApiEmptyResponse and discards
        // the action's return value.
        val state = request.precondition.invoke()
        val error = state.error
        val response: ApiEmptyResponse
        if (error == null) {
            response = try {
                // A normal return counts as success regardless of what the action returned.
                request.action.invoke(state)
                ApiEmptyResponse.success()
            } catch (e: Exception) {
                LogHolder.logger.error(e)
                ApiEmptyResponse.failure(e)
            }
        } else {
            // As in executeRequest, an Unauthorized precondition clears the local session and the
            // action is skipped.
            if (error == Unauthorized) {
                tokenRefresher.logoutLocally()
            }
            if (error is PurchaseValidationError) {
                purchaseListener.purchaseValidationFailed(error.code)
            }
            // A precondition error becomes a failure built by toException, so the caller gets a
            // response rather than an exception.
            response = ApiEmptyResponse.failure(toException(error))
        }
        return response
    }

    /** Stores the access token the server gave at sign-in, so the REST client sends it, and the user's vouchers. */
    private fun onSignedIn(response: AuthenticateAccessTokenResponseTO) {
        // The token is stored before the vouchers, so it is saved even if persisting the vouchers
        // throws.
        sessionStore.storeAccessToken(response.accessToken)
        // The vouchers from the sign-in response replace the stored list.
        persistRedeemedVouchers(this, response.vouchers.map { it.toVoucher() })
    }

    /** Publishes the user the server knows and stores their vouchers. */
    private fun onUserDetails(response: MeTO): Me {
        // Vouchers are stored before the user is published, so an observer reacting to the user
        // already finds them in storage.
        val me = response.toMe()
        persistRedeemedVouchers(this, me.vouchers)
        notifyUserInfoChanged(me.user, me.isLoggedIn)
        return me
    }

    private fun readRedeemedVouchers(): List<Voucher> {
        // Nothing stored gives an empty list.
        val json = appConfigStorage.readRedeemedVouchers() ?: return emptyList()
        // Malformed JSON throws here and is not caught.
        return voucherStorageJson(Json.Default)
            .decodeFromString(ListSerializer(se.synenia.storage.model.Voucher.Companion.serializer()), json)
            .map { it.toVoucher() }
    }

    /** The first result, or null when the call gives none; waits on an IO thread. */
    private suspend fun <T : Any> awaitFirstOrNull(source: Observable<T>): T? =
        withContext(Dispatchers.IO) { source.firstElement().blockingGet() }

    /** The precondition of a request anyone may make: none. */
    private fun anyone() = RequestState()

    /** Issue content waits for the context token while the configuration enables one; without it the request goes as it is. */
    private fun contextTokenReady(): RequestState {
        // Any failure while waiting is logged as a warning and dropped, so the caller always
        // proceeds.
        runCatching { restApi.awaitContextToken() }.onFailure { LogHolder.logger.warn(it, "No context token") }
        // Always an error-free state, so the request is never blocked at this step.
        return RequestState()
    }

    /** Sharing needs a signed-in user. */
    private fun signedIn() = if (sessionStore.accessToken.isBlank()) RequestState(Unauthorized) else RequestState()
}
