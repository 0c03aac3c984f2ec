package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.joda.time.LocalDate
import se.synenia.prenly.domain.model.Auth
import se.synenia.prenly.domain.model.Duration
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.PurchaseValidationParams
import se.synenia.prenly.domain.model.PushRegistrationSettings
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.model.User
import se.synenia.prenly.domain.model.UserWithLoginStatus
import se.synenia.prenly.domain.model.net.ApiEmptyResponse
import se.synenia.prenly.domain.model.net.DataResult
import se.synenia.prenly.domain.model.net.jsonrpc.TitlesRequestParams
import se.synenia.prenly.domain.voucher.model.Voucher
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import se.synenia.prenlyapi.api.PrenlyRestApiImpl
import se.synenia.prenlyapi.api.model.request.CommaSeparatedList
import se.synenia.storage.model.appconfig.AppConfigurationStorage
import java.util.concurrent.ThreadPoolExecutor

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
        @JvmField
        var instance: PrenlyRepositoryImpl? = null

        @JvmField
        val lock = hl4(3)

        // Runs the request's precondition and, if it reported no error, the request itself
        @JvmStatic
        fun executeRequest(qd: PrenlyRepositoryImpl, ld: DataRequest): DataResult<*> {
            // The action runs only when the precondition reports no error, and it receives that
            // same state. Any exception it throws becomes a failed DataResult instead of
            // propagating to the caller.
            val state = ld.precondition.invoke() as RequestState
            val error = state.error
            if (error == null) {
                try {
                    val result = ld.action.invoke(state)
                    return DataResult.success(result)
                } catch (e: Exception) {
                    ij6.s()
                    return DataResult.failure(e)
                }
            } else {
                // These two checks are independent, so one error could trigger both. Either way
                // the caller still gets a failure built from the same error.
                if (error == Unauthorized) {
                    // An Unauthorized precondition drops the local session before the failure is
                    // returned, so callers see the user already logged out.
                    qd.tokenRefresher.logoutLocally()
                }
                if (error is PurchaseValidationError) {
                    qd.purchaseListener.purchaseValidationFailed(error.code)
                }
                return DataResult.failure(toException(error))
            }
        }

        @JvmStatic
        fun persistRedeemedVouchers(qd: PrenlyRepositoryImpl, vouchers: List<Voucher>) {
            // Each voucher is reduced to its code and the millisecond value of accessEndsAt. No
            // other voucher fields survive storage.
            val vouchersStorage = vouchers.map { voucher ->
                se.synenia.storage.model.Voucher(
                    voucher.code,
                    voucher.accessEndsAt.millis
                )
            }
            // The encoded list replaces whatever was stored before. An empty list is stored as
            // "[]", not cleared.
            val json = voucherStorageJson(Json.Default)
                .encodeToString(ListSerializer(se.synenia.storage.model.Voucher.Companion.serializer()), vouchersStorage)
            qd.appConfigStorage.setRedeemedVouchers(json)
        }
    }

    val configService: ConfigService
    val cacheLock: t50

    init {
        // Both casts assume the concrete ClientInfoImpl and LazyConfigurationProvider types. Any
        // other implementation fails here with ClassCastException while the repository is being
        // constructed.
        val extractedValue = ((clientInfo as ClientInfoImpl).components.configurationProvider as LazyConfigurationProvider)
            .configuration.value
            .let { it as PrenlyApiConfiguration }
        val creator = p74(extractedValue, 19)
        // Shared config service, created once under double-checked locking
        configService = ConfigService.instance ?: synchronized(ConfigService.lock) {
            // Only the first repository's configuration is used to build the shared service. Later
            // instances reuse it and their own creator is ignored.
            ConfigService.instance ?: ConfigService(creator, 0).also { ConfigService.instance = it }
        }
        cacheLock = t50.u()
    }

    /**
     * The value is re-read and cast on every access rather than cached in a field.
     */
    val restApi: PrenlyRestApiImpl
        get() = (clientInfo as ClientInfoImpl).restApi.value as PrenlyRestApiImpl

    /**
     * Uses the same collaborators as applyErrorHandler and differs only in the final argument, 0
     * here versus 1 there.
     */
    fun applyTokenRetry(rr: rr4): rr4 {
        return n28(tokenRefresher, purchaseListener, errorMapper, 0).apply(rr) as rr4
    }

    fun applyErrorHandler(rr: rr4): rr4 {
        return n28(tokenRefresher, purchaseListener, errorMapper, 1).apply(rr) as rr4
    }

    override fun addFavorites(titleId: Int): rr4 {
        return applyErrorHandler(restApi.addFavorites(titleId).m(rv1.F)).s(wa6.b)
    }

    override fun authenticate(
        username: String,
        password: String,
        returnVoucherList: Boolean
    ): ApiEmptyResponse {
        // The result of b() is cast to ApiEmptyResponse; any other result type throws
        // ClassCastException.
        return applyTokenRetry(
            restApi.authenticateUsername(username, password, returnVoucherList)
                .i(od5(this, 0), bn2.d, bn2.c)
        ).b() as ApiEmptyResponse
    }

    override fun blockingRequestUserInfo(): ApiEmptyResponse {
        return applyTokenRetry(restApi.getUserDetails().m(od5(this, 3))).b() as ApiEmptyResponse
    }

    override fun checkAccess(url: String?): rr4 {
        return applyErrorHandler(restApi.checkAccess(url).m(zq2.v)).s(wa6.b)
    }

    override fun clearContextTokenData() {
        restApi.clearContextTokenInfo()
    }

    override fun getArticleAudio(issueId: String, articleId: Int): rr4 {
        return applyErrorHandler(restApi.getArticleAudio(issueId, articleId).m(rt2.t))
            .s(wa6.b)
    }

    override fun getAuthModule(): Auth? {
        val appConfigJsonString = appConfigStorage.readStoredAppConfig() ?: return null
        // If the stored JSON cannot be parsed, it is deleted so later calls return null instead of
        // failing on the same content again. A null from toAppConfig() also yields null.
        try {
            val storedConfig = appConfigStorageJson(Json.Default).decodeFromString(
                AppConfigurationStorage.Companion.serializer(),
                appConfigJsonString
            )
            return storedConfig.toAppConfig()?.auth
        } catch (exception: Exception) {
            "Couldn't parse stored appConfig, removing the file. Json content: $appConfigJsonString"
            ij6.s()
            appConfigStorage.clearStoredAppConfig()
            return null
        }
    }

    override fun getPodcast(podcastSlug: String): rr4 {
        return applyErrorHandler(restApi.requestPodcast(podcastSlug).m(z36.J)).s(wa6.b)
    }

    override fun getPodcastEpisode(podcastSlug: String, episodeSlug: String): rr4 {
        return applyErrorHandler(restApi.requestPodcastEpisode(podcastSlug, episodeSlug).m(p56.v))
            .s(wa6.b)
    }

    override fun getPodcastEpisodeAudio(podcastSlug: String, episodeSlug: String): rr4 {
        return applyErrorHandler(
            restApi.requestPodcastEpisodeAudio(podcastSlug, episodeSlug).m(lb0.u)
        ).s(wa6.b)
    }

    override fun getPodcastEpisodes(podcastSlug: String, page: Int, pageSize: Int): rr4 {
        return applyErrorHandler(restApi.requestPodcastEpisodes(podcastSlug, page, pageSize).m(rv1.G))
            .s(wa6.b)
    }

    override fun getPodcasts(): rr4 {
        return applyErrorHandler(restApi.requestPodcasts().m(zq2.w)).s(wa6.b)
    }

    override fun getPushNotificationSettings(): mn6 {
        return bu4(
            applyErrorHandler(restApi.requestPushNotificationSettings().m(rt2.u)),
            0
        ).e(wa6.b)
    }

    override suspend fun getRedeemedVouchers(): List<Voucher> {
        // The work runs on Dispatchers.IO, so callers may suspend from the main thread.
        return withContext(Dispatchers.IO, ke(this, null, 5))
    }

    override fun getStartPageComponentArticles(startPageComponentType: Int): rr4 {
        return applyErrorHandler(
            restApi.getStartPageComponentArticles(startPageComponentType).m(z36.K)
        ).s(wa6.b)
    }

    override fun getStartPagePodcastEpisodes(limit: Int): rr4 {
        return applyErrorHandler(restApi.requestStartPagePodcastEpisode(limit).m(p56.w))
            .s(wa6.b)
    }

    override fun getStartPageSelectedIssues(componentId: Int): rr4 {
        return applyErrorHandler(
            restApi.getStartPageSelectedIssues(componentId).m(lb0.v)
        ).s(wa6.b)
    }

    override fun getTokenByAuthorizationCode(authorizationCode: String, state: String?): ApiEmptyResponse {
        return applyTokenRetry(
            restApi.authenticateAuthorizationCode(authorizationCode, state)
                .i(od5(this, 1), bn2.d, bn2.c)
        ).b() as ApiEmptyResponse
    }

    override fun getUserDataJwt(
        baseUrl: String,
        methodName: Repository.UserJwtMethodName
    ): rr4 {
        return applyErrorHandler(
            restApi.getUserDataJwt(
                baseUrl,
                when (methodName) {
                    // This when is exhaustive over Repository.UserJwtMethodName, so adding a
                    // constant there fails compilation until it is mapped here. GetJwt maps to a
                    // differently named constant, GetUserJwt.
                    Repository.UserJwtMethodName.Login ->
                        PrenlyRestApiImpl.UserJwtMethodName.Login
                    Repository.UserJwtMethodName.Logout ->
                        PrenlyRestApiImpl.UserJwtMethodName.Logout
                    Repository.UserJwtMethodName.GetJwt ->
                        PrenlyRestApiImpl.UserJwtMethodName.GetUserJwt
                }
            )
        ).s(wa6.b)
    }

    override fun logout(): rr4 {
        return applyErrorHandler(restApi.logout().m(rv1.H)).s(wa6.b)
    }

    override fun notifyUserInfoChanged(user: User, updateCache: Boolean) {
        // The user is pushed together with the updateCache flag, and subscribers obtained from
        // observeUserInfo read from this same subject.
        cacheLock.onNext(UserWithLoginStatus(user, updateCache))
    }

    override fun observeUserInfo(): rr4 {
        val subject = cacheLock
        return js4(subject, 2)
    }

    override fun postImmediateRequest(request: Runnable) {
        (AppExecutors.getInstance().immediateExecutor as ThreadPoolExecutor).submit(request)
    }

    override fun postRequest(request: Runnable) {
        (AppExecutors.getInstance().requestExecutor as ThreadPoolExecutor).submit(request)
    }

    override fun redeemVoucher(code: String): rr4 {
        return applyErrorHandler(
            restApi.redeemVoucher(code).m(zq2.x)
                .i(od5(this, 2), bn2.d, bn2.c)
        ).s(wa6.b)
    }

    override fun removeFavorites(titleId: Int): rr4 {
        return applyErrorHandler(restApi.removeFavorites(titleId).m(rt2.v)).s(wa6.b)
    }

    override fun requestArticleWithDocument(
        issueId: String,
        articleIds: Collection<*>,
        giveCroppedImagesForMosaics: Boolean
    ): DataResult<*> {
        // Like every executeRequest call, the result is a DataResult rather than an exception,
        // with failures reported through the precondition or action handling above.
        return executeRequest(
            this,
            DataRequest(g95(8), jd5(this, issueId, articleIds, giveCroppedImagesForMosaics))
        )
    }

    override fun requestBundleToken(
        issueIdentifier: IssueIdentifier?,
        zipVersion: String?,
        checkVLM: Boolean
    ): DataResult<*> {
        return executeRequest(
            this,
            DataRequest(g95(10), ww0(this, issueIdentifier, zipVersion, 4))
        )
    }

    override fun requestCarouselIssues(
        titleIds: List<*>?,
        versionId: Int,
        page: Int,
        sortInAscendingOrder: Boolean
    ): rr4 {
        return applyErrorHandler(
            restApi.getCarouselIssues(
                CommaSeparatedList(titleIds),
                versionId,
                page,
                sortInAscendingOrder
            ).m(z36.L)
        ).s(wa6.b)
    }

    override suspend fun requestCustomStringsForLocale(locale: String?): HashMap<String, String> {
        return jn3.p(
            applyErrorHandler(restApi.customStrings(locale).m(p56.x))
        )
    }

    override fun requestHistoricalIssues(
        versionId: Int,
        durations: List<Duration>,
        page: Int
    ): rr4 {
        // Only each duration's offset is carried into the request model.
        val converted = durations.map { duration ->
            se.synenia.prenlyapi.api.model.request.Duration.offset(duration.offset)
        }
        return applyErrorHandler(restApi.getHistoricalIssues(versionId, converted).m(lb0.w))
            .s(wa6.b)
    }

    override fun requestInterstitialAds(versionId: Int): rr4 {
        // The versionId is used twice: once in the request and again in the mapping of its result.
        return applyErrorHandler(restApi.getAllActiveAds(versionId).m(g44(versionId)))
            .s(wa6.b)
    }

    override fun requestIssue(issueIdentifier: IssueIdentifier, allowDraft: Boolean): DataResult<*> {
        return executeRequest(
            this,
            DataRequest(r2(23, this, issueIdentifier), eg3(this, issueIdentifier, allowDraft))
        )
    }

    override fun requestIssueCollection(
        titleIds: List<*>,
        collectionId: Int,
        page: Int,
        fromDate: LocalDate?,
        toDate: LocalDate?
    ): rr4 {
        return applyErrorHandler(
            restApi.requestIssueCollection(
                CommaSeparatedList(titleIds),
                collectionId,
                page,
                toDate,
                fromDate
            ).m(rv1.I)
        ).s(wa6.b)
    }

    override fun requestIssueMetadata(issueIdentifier: IssueIdentifier): rr4 {
        return applyErrorHandler(
            restApi.requestIssueMetadata(issueIdentifier.issueId!!).m(zq2.y)
        ).s(wa6.b)
    }

    override fun requestIssues(versionId: Int, issueIds: List<*>): rr4 {
        return applyErrorHandler(
            restApi.requestIssues(
                versionId,
                CommaSeparatedList(issueIds)
            ).m(rt2.w)
        ).s(wa6.b)
    }

    override fun requestLatestIssues(titleId: Int, page: Int): rr4 {
        return applyErrorHandler(restApi.requestLatestIssues(titleId, page).m(z36.M))
            .s(wa6.b)
    }

    override fun requestSupportCode(deviceInfo: Map<*, *>): DataResult<*> {
        return executeRequest(
            this,
            DataRequest(g95(9), x7(16, this, deviceInfo))
        )
    }

    override fun requestTemplateInfo(
        identifier: IssueIdentifier,
        templateNames: List<*>,
        isPreview: Boolean
    ): rr4 {
        // Only the identifier's titleId and the template names are sent. The whole identifier is
        // passed to the response mapping.
        return applyErrorHandler(
            restApi.requestTemplateInfo(
                identifier.titleId,
                CommaSeparatedList(templateNames)
            ).m(p74(identifier, 20))
        ).s(wa6.b)
    }

    override fun requestTitleGroups(groupIds: List<*>?): DataResult<*> {
        return executeRequest(
            this,
            DataRequest(r2(22, this, groupIds), m8(this, 27))
        )
    }

    override fun requestTitleTransferList(): rr4 {
        return applyErrorHandler(restApi.requestTitleTransferList().m(p56.y)).s(wa6.b)
    }

    override fun requestTitles(params: TitlesRequestParams): rr4 {
        return applyErrorHandler(
            restApi.requestTitles(params.preferredTitleId).m(lb0.x)
        ).s(wa6.b)
    }

    override suspend fun requestUserInfo(): User {
        // The work runs on Dispatchers.IO, so callers may suspend from the main thread.
        return withContext(Dispatchers.IO, i70(this, null, 13))
    }

    override fun searchArchiveItems(
        enabledTitles: List<*>,
        queryText: String,
        page: Int,
        resultsPerPage: Int,
        fromDate: LocalDate?,
        toDate: LocalDate?
    ): rr4 {
        return applyErrorHandler(
            restApi.searchArchiveItems(
                enabledTitles,
                queryText,
                page,
                resultsPerPage,
                fromDate,
                toDate
            ).m(rv1.J)
        ).s(wa6.b)
    }

    override fun setPushNotificationSettings(
        settings: PushRegistrationSettings
    ): mn6 {
        return bu4(
            applyErrorHandler(
                ay(
                    6,
                    bu4(
                        g13(settings, 2),
                        3
                    ),
                    od5(this, 4)
                ).m(zq2.z)
            ),
            0
        ).e(wa6.b)
    }

    override fun shareArticle(issueId: String, articleId: Int): DataResult<*> {
        return executeRequest(
            this,
            DataRequest(kd5(this, 1), hg(this, issueId, articleId))
        )
    }

    override fun shareSpread(spreadId: Int): DataResult<*> {
        return executeRequest(
            this,
            DataRequest(kd5(this, 0), l44(this, spreadId))
        )
    }

    override suspend fun startPageAds(): List<String> {
        return jn3.p(
            applyErrorHandler(
                restApi.ads(PrenlyRestApiImpl.AdsType.START_PAGE).m(rt2.x)
            ).s(wa6.b)
        )
    }

    override fun transferFavorites(): rr4 {
        return applyErrorHandler(restApi.transferFavorites().m(z36.N)).s(wa6.b)
    }

    override fun userTokenValid(): ApiEmptyResponse {
        return applyTokenRetry(restApi.authenticateToken()).b() as ApiEmptyResponse
    }

    override fun validatePurchase(purchase: PurchaseValidationParams): ApiEmptyResponse {
        // This mirrors executeRequest's precondition and error handling, but discards the action's
        // return value and answers with an empty success. Unauthorized and PurchaseValidationError
        // are handled exactly as there.
        val request = EmptyRequest(x7(17, this, purchase), g95(7))
        // The action is never invoked when the precondition reports an error.
        val state = request.precondition.invoke() as RequestState
        val error = state.error
        val response: ApiEmptyResponse
        if (error == null) {
            response = try {
                request.action.invoke(state)
                ApiEmptyResponse.success()
            } catch (e: Exception) {
                ij6.s()
                ApiEmptyResponse.failure(e)
            }
        } else {
            if (error == Unauthorized) {
                tokenRefresher.logoutLocally()
            }
            if (error is PurchaseValidationError) {
                purchaseListener.purchaseValidationFailed(error.code)
            }
            response = ApiEmptyResponse.failure(toException(error))
        }
        return response
    }
}
