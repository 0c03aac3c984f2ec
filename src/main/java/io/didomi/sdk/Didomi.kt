package io.didomi.sdk

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.ErrorType
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.ReadyEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent
import io.didomi.sdk.functionalinterfaces.DidomiEventListener
import io.didomi.sdk.models.CurrentUserStatus
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.consent.CurrentUserStatusTransaction
import io.didomi.sdk.consent.model.ConsentChoices
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.models.GppCurrentUserStatus
import io.didomi.sdk.user.model.UserAuth
import kotlin.concurrent.thread
import io.didomi.sdk.apiEvents.ApiEventFactory
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.models.LoadUserStatusResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The consent SDK's entry point, one per process ([getInstance]). [initialize] loads the
 * configuration, vendor list and purpose texts in the background and then reports ready (or an
 * error) to the [onReady] / [onError] callbacks and to the event listeners. The user's choices are
 * kept in the consent token and written as the IAB TCF preferences (IABTCF_*), TC string included.
 */
class Didomi private constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())

    internal val eventsRepository = EventManager()
    internal val userAgentRepository = UserAgent()
    internal val organizationUserRepository = UserState()
    internal val localPropertiesRepository = ConfigParamsStore()

    @Volatile
    internal var graph: SdkGraph? = null
        private set

    /** What the SDK's screens inject, once the SDK is ready: one per object graph, so its view models are shared by the screens. */
    internal val component: ScreenComponent
        get() = requireGraph.let { graph ->
            screenComponent?.takeIf { it.first === graph }?.second ?: ScreenComponent(graph, this).also { screenComponent = graph to it }
        }
    private var screenComponent: Pair<SdkGraph, ScreenComponent>? = null

    private val readyCallbacks = mutableListOf<() -> Unit>()
    private val errorCallbacks = mutableListOf<() -> Unit>()

    /** True once the SDK has loaded its configuration and consent. */
    @Volatile
    var isReady: Boolean = false
        private set

    /** True when [initialize] failed. */
    @Volatile
    var isError: Boolean = false
        private set

    private val requireGraph: SdkGraph
        get() = graph?.takeIf { isReady } ?: throw DidomiNotReadyException()

    /**
     * Starts the SDK. Later calls are ignored. The work runs on a background thread; [onReady] or
     * [onError] callbacks follow on the main thread.
     */
    fun initialize(application: Application, parameters: DidomiInitializeParameters) {
        synchronized(this) {
            if (graph != null) {
                Log.w("The SDK is already initialized")
                return
            }
            graph = SdkGraph(
                application,
                parameters,
                eventsRepository,
                userAgentRepository,
                organizationUserRepository,
                localPropertiesRepository
            )
        }
        InitializationFlag.initialized.set(true)
        val graph = graph!!
        thread(name = "consent-sdk-init") {
            try {
                load(graph)
                onInitialized(ready = true)
            } catch (e: Exception) {
                Log.e("Unable to initialize the SDK", e)
                val error = (e as? DidomiException)?.toErrorEvent()
                    ?: ErrorEvent(e.message ?: "Unable to initialize the SDK", ErrorType.SDK_ERROR, e)
                eventsRepository.triggerEvent(error)
                onInitialized(ready = false)
            }
        }
    }

    private fun load(graph: SdkGraph) {
        val configuration = graph.configurationRepository
        graph.vendorRepository
        if (!graph.tokenRepository.loadToken()) {
            graph.tokenRepository.saveToken()
        }
        graph.purposeStatusRepository
        val sharedPreferences = graph.sharedPreferences
        graph.iabStorageRepository.saveCmpSettings(configuration, sharedPreferences)
        graph.iabStorageRepository.saveGdprApplies(sharedPreferences, configuration.regulation == Regulation.GDPR)
        if (graph.tokenRepository.consentToken.hasAnyChoice()) {
            storeConsent(graph)
        }
    }

    private fun onInitialized(ready: Boolean) {
        val callbacks = synchronized(this) {
            isReady = ready
            isError = !ready
            (if (ready) readyCallbacks else errorCallbacks).toList().also {
                readyCallbacks.clear()
                errorCallbacks.clear()
            }
        }
        if (ready) eventsRepository.triggerEvent(ReadyEvent())
        mainHandler.post { callbacks.forEach { it() } }
    }

    /** Runs [callback] on the main thread once the SDK is ready, at once if it already is. */
    fun onReady(callback: () -> Unit) {
        val runNow = synchronized(this) {
            if (!isReady) readyCallbacks += callback
            isReady
        }
        if (runNow) mainHandler.post(callback)
    }

    /** Runs [callback] on the main thread if initialization fails, at once if it already has. */
    fun onError(callback: () -> Unit) {
        val runNow = synchronized(this) {
            if (!isError) errorCallbacks += callback
            isError
        }
        if (runNow) mainHandler.post(callback)
    }

    fun addEventListener(listener: DidomiEventListener) {
        eventsRepository.addEventListener(listener)
    }

    fun removeEventListener(listener: DidomiEventListener) {
        eventsRepository.removeEventListener(listener)
    }

    /** Shows the notice on [activity] if consent must be collected, once the SDK is ready. */
    fun setupUI(activity: FragmentActivity?) {
        activity ?: return
        onReady {
            if (shouldUserStatusBeCollected()) showNotice(activity)
        }
    }

    fun showNotice(activity: FragmentActivity?) {
        activity ?: return
        val graph = requireGraph
        if (graph.configurationRepository.regulation == Regulation.NONE) return
        // The web notice reports itself shown once its page has opened it.
        if (!graph.configurationRepository.isCmpAllowed) eventsRepository.triggerEvent(ShowNoticeEvent())
        apiEventsRepository.reportNoticeShown()
        graph.uiProvider.show(activity)
    }

    fun hideNotice() {
        val graph = graph?.takeIf { isReady } ?: return
        eventsRepository.triggerEvent(HideNoticeEvent())
        graph.uiProvider.hide()
    }

    @JvmOverloads
    fun showPreferences(activity: FragmentActivity?, subScreenType: VendorFilter = VendorFilter.None) {
        activity ?: return
        val graph = requireGraph
        eventsRepository.triggerEvent(ShowPreferencesEvent())
        graph.uiProvider.showSubScreen(activity, subScreenType)
    }

    fun hidePreferences() {
        val graph = graph?.takeIf { isReady } ?: return
        eventsRepository.triggerEvent(HidePreferencesEvent())
        graph.uiProvider.hideSubScreen()
    }

    fun isNoticeVisible(): Boolean = graph?.takeIf { isReady }?.uiProvider?.isShown == true

    /**
     * True when the regulation applies and a purpose or vendor of the configuration has no choice
     * in the stored consent yet, or the stored consent has expired.
     */
    fun shouldUserStatusBeCollected(): Boolean {
        val graph = requireGraph
        if (graph.configurationRepository.regulation == Regulation.NONE) return false
        val token = graph.tokenRepository.consentToken
        val vendors = graph.vendorRepository
        val purposesMissing = vendors.consentNotEssentialPurposes.any {
            it.id !in token.enabledPurposes && it.id !in token.disabledPurposes
        }
        val vendorsMissing = vendors.vendorsWithPurposes.any {
            it.id !in token.enabledVendors && it.id !in token.disabledVendors
        }
        val expired = token.hasAnyChoice() && ConsentExpiryChecker.isConsentExpired(
            token.updated,
            token.hasOnlyDisabledChoices(),
            graph.configurationRepository.loadedAppConfig
        )
        return purposesMissing || vendorsMissing || expired
    }

    /** The user's choices for every purpose and vendor of the configuration, with the TC string. */
    val currentUserStatus: CurrentUserStatus
        get() = requireGraph.userStatusRepository.buildCurrentUserStatus(this)

    /** Consent (and legitimate interest) for every purpose and vendor; true if anything changed. */
    fun setUserAgreeToAll(): Boolean {
        val vendors = requireGraph.vendorRepository
        return setUserStatus(
            enabledPurposes = vendors.consentNotEssentialPurposes,
            disabledPurposes = emptySet(),
            enabledLegitimatePurposes = vendors.legIntNotEssentialPurposes,
            disabledLegitimatePurposes = emptySet(),
            enabledVendors = vendors.vendorsWithPurposes,
            disabledVendors = emptySet(),
            enabledLegIntVendors = vendors.vendorsWithLegInt,
            disabledLegIntVendors = emptySet()
        )
    }

    /**
     * Moves every purpose (consent, legitimate interest) and every vendor (consent, legitimate
     * interest) to the enabled or the disabled side as the four flags say, as the notice's buttons
     * do. True if anything changed.
     */
    internal fun saveConsentStatuses(
        purposesConsentStatus: Boolean,
        purposesLIStatus: Boolean,
        vendorsConsentStatus: Boolean,
        vendorsLIStatus: Boolean,
        eventAction: String?
    ): Boolean = sendingConsentGiven(eventAction) {
        val vendors = requireGraph.vendorRepository
        fun <T> split(enabled: Boolean, all: Set<T>) = if (enabled) all to emptySet<T>() else emptySet<T>() to all
        val purposes = split(purposesConsentStatus, vendors.consentNotEssentialPurposes)
        val liPurposes = split(purposesLIStatus, vendors.legIntNotEssentialPurposes)
        val consentVendors = split(vendorsConsentStatus, vendors.vendorsWithPurposes)
        val liVendors = split(vendorsLIStatus, vendors.vendorsWithLegInt)
        setUserStatus(
            purposes.first, purposes.second, liPurposes.first, liPurposes.second,
            consentVendors.first, consentVendors.second, liVendors.first, liVendors.second
        )
    }

    /** Refuses every purpose and vendor; true if anything changed. */
    fun setUserDisagreeToAll(): Boolean {
        val vendors = requireGraph.vendorRepository
        return setUserStatus(
            enabledPurposes = emptySet(),
            disabledPurposes = vendors.consentNotEssentialPurposes,
            enabledLegitimatePurposes = emptySet(),
            disabledLegitimatePurposes = vendors.legIntNotEssentialPurposes,
            enabledVendors = emptySet(),
            disabledVendors = vendors.vendorsWithPurposes,
            enabledLegIntVendors = emptySet(),
            disabledLegIntVendors = vendors.vendorsWithLegInt
        )
    }

    /**
     * Sets the status of the given purposes and vendors (ids of the configuration; unknown ids are
     * ignored) and keeps the others as they are. True if anything changed.
     */
    fun setUserStatus(
        enabledPurposeIds: Set<String>,
        disabledPurposeIds: Set<String>,
        enabledVendorIds: Set<String>,
        disabledVendorIds: Set<String>
    ): Boolean {
        val vendors = requireGraph.vendorRepository
        val token = requireGraph.tokenRepository.consentToken
        return setUserStatus(
            enabledPurposes = vendors.findPurposesByIds(enabledPurposeIds),
            disabledPurposes = vendors.findPurposesByIds(disabledPurposeIds),
            enabledLegitimatePurposes = token.enabledLegitimatePurposes.values.toSet(),
            disabledLegitimatePurposes = token.disabledLegitimatePurposes.values.toSet(),
            enabledVendors = vendors.findVendorsByIds(enabledVendorIds),
            disabledVendors = vendors.findVendorsByIds(disabledVendorIds),
            enabledLegIntVendors = token.enabledLegitimateVendors.values.toSet(),
            disabledLegIntVendors = token.disabledLegitimateVendors.values.toSet()
        )
    }

    internal fun setUserStatus(
        enabledPurposes: Set<InternalPurpose>,
        disabledPurposes: Set<InternalPurpose>,
        enabledLegitimatePurposes: Set<InternalPurpose>,
        disabledLegitimatePurposes: Set<InternalPurpose>,
        enabledVendors: Set<InternalVendor>,
        disabledVendors: Set<InternalVendor>,
        enabledLegIntVendors: Set<InternalVendor>,
        disabledLegIntVendors: Set<InternalVendor>
    ): Boolean {
        val graph = requireGraph
        val tokenRepository = graph.tokenRepository
        val changed = tokenRepository.consentToken.applyChoices(
            enabledPurposes,
            disabledPurposes,
            enabledLegitimatePurposes,
            disabledLegitimatePurposes,
            enabledVendors,
            disabledVendors,
            enabledLegIntVendors,
            disabledLegIntVendors
        )
        if (changed) {
            tokenRepository.markUpdated()
            tokenRepository.saveToken()
            storeConsent(graph)
            graph.googleManager.onReset(afterReset = false)
            eventsRepository.triggerEvent(ConsentChangedEvent())
            eventsRepository.updateVendorStatuses(currentUserStatus)
        }
        return changed
    }

    /** Writes the IAB TCF preferences, TC string included, for the current consent token. */
    internal fun storeConsent(graph: SdkGraph) {
        val configuration = graph.configurationRepository
        val vendors = graph.vendorRepository
        try {
            graph.iabStorageRepository.saveParameters(
                graph.sharedPreferences,
                SaveParameters(
                    consentToken = graph.tokenRepository.consentToken,
                    tcString = null,
                    configuration = configuration.loadedAppConfig,
                    vendorList = configuration.loadedIabConfig,
                    publisherRestrictions = vendors.consentItems,
                    additionalLegIntVendors = vendors.specialPurposeOnlyVendors,
                    disclosedVendors = vendors.getVendors(shouldIncludeFirstParty = false),
                    language = graph.languagesHelper.selectedLanguageCode
                )
            )
        } catch (e: Exception) {
            Log.e("Unable to store TCF consent information to device", e)
        }
        val status = graph.userStatusRepository.createStatus()
        CoroutineScope(graph.coroutineDispatcher).launch {
            graph.gppRepository.save(GppCurrentUserStatus(status.purposes, status.vendors, status.consentString))
        }
    }

    /**
     * Sets the organization's user and syncs the user's consent with the server in the background:
     * the server's choices replace the local ones when the server holds newer ones. [onSynced] runs
     * on the main thread when the sync has ended.
     */
    @JvmOverloads
    fun setUser(organizationUserId: String, onSynced: (() -> Unit)? = null) =
        setUser(UserAuth(organizationUserId), onSynced)

    /** As [setUser] with an id, for a user whose id the organization signs (hash or encryption parameters). */
    @JvmOverloads
    fun setUser(userAuth: UserAuth, onSynced: (() -> Unit)? = null) {
        val graph = requireGraph
        graph.organizationUserRepository.setUserFromAuth(userAuth)
        thread(name = "consent-sdk-sync") {
            val apply = try {
                sync(graph)
            } catch (e: Exception) {
                Log.e("Unable to sync the user status", e)
                null
            }
            mainHandler.post {
                apply?.invoke()
                onSynced?.invoke()
            }
        }
    }

    /**
     * Asks the server for the user's status; gives what must then run on the main thread (the
     * server's choices applied, the sync date saved), or null when nothing is to be done.
     */
    private fun sync(graph: SdkGraph): (() -> Unit)? {
        if (!graph.configurationRepository.loadedAppConfig.sync.enabled) return null
        val token = graph.tokenRepository.consentToken
        val environment = graph.contextHelper
        val parameters = SyncParameters(
            created = token.created,
            updated = token.updated,
            lastSyncDate = token.lastSyncDate,
            billable = null,
            agent = graph.userAgentRepository.userAgent,
            deviceId = graph.userRepository.userId,
            sdkVersion = environment.sdkVersion,
            sourceType = "sdk-mobile",
            userAuth = graph.organizationUserRepository.user,
            synchronizedUserAuths = graph.organizationUserRepository.userAuthParamsArray,
            apiKey = graph.configurationRepository.apiKey,
            domain = environment.packageName,
            consentPurposes = ConsentChoices(token.enabledPurposes.keys, token.disabledPurposes.keys),
            liPurposes = ConsentChoices(token.enabledLegitimatePurposes.keys, token.disabledLegitimatePurposes.keys),
            consentVendors = ConsentChoices(token.enabledVendors.keys, token.disabledVendors.keys),
            liVendors = ConsentChoices(token.enabledLegitimateVendors.keys, token.disabledLegitimateVendors.keys),
            dcsSignatureRequired = false,
            dcsUserAuth = null,
            dcsValue = null,
            tcfcs = graph.sharedPreferences.getString("IABTCF_TCString", null),
            tcfv = token.tcfVersion
        )
        val result = runBlocking { graph.syncRepository.sync(parameters) }
        Log.d("User status sync: $result")
        if (result == SyncRepository.SyncResult.ERROR) return null
        val consents = result.user?.token?.consents?.takeIf { result == SyncRepository.SyncResult.SUCCESS }
        return {
            if (consents != null) {
                setUserStatus(
                    consents.consentPurposes?.enabled.orEmpty().toSet(),
                    consents.consentPurposes?.disabled.orEmpty().toSet(),
                    consents.consentVendors?.enabled.orEmpty().toSet(),
                    consents.consentVendors?.disabled.orEmpty().toSet()
                )
            }
            graph.tokenRepository.updateSyncDate()
            graph.tokenRepository.saveToken()
        }
    }

    /** JavaScript that hands the user's consent to the web SDK in a web view; [extra] runs after it. */
    @JvmOverloads
    fun getJavaScriptForWebView(extra: String? = null): String {
        val graph = requireGraph
        return ConsentTokenEncoder.buildOnReadyScript(
            graph.tokenRepository.consentToken,
            graph.configurationRepository.appName ?: graph.application.packageName,
            graph.userRepository.userId,
            extra
        )
    }

    /** The query string parameter that hands the user's consent to the web SDK of a loaded page. */
    fun getQueryStringForWebView(): String {
        val graph = requireGraph
        return ConsentTokenEncoder.buildExternalConsentValue(
            graph.tokenRepository.consentToken,
            graph.configurationRepository.appName ?: graph.application.packageName,
            graph.userRepository.userId
        )
    }

    /** The consent token the web notice opens with. */
    internal val consentToken: ConsentToken
        get() = requireGraph.tokenRepository.consentToken

    /**
     * Sets the statuses the web notice sends, by ids of the configuration (unknown ids are
     * ignored); true if anything changed.
     */
    internal fun saveConsentParameters(parameters: UserStatusParameters): Boolean {
        val repository = requireGraph.vendorRepository
        fun purposes(ids: Set<String>?) = repository.findPurposesByIds(ids.orEmpty())
        fun vendors(ids: Set<String>?) = repository.findVendorsByIds(ids.orEmpty())
        return setUserStatus(
            purposes(parameters.enabledConsentPurposeIds),
            purposes(parameters.disabledConsentPurposeIds),
            purposes(parameters.enabledLIPurposeIds),
            purposes(parameters.disabledLIPurposeIds),
            vendors(parameters.enabledConsentVendorIds),
            vendors(parameters.disabledConsentVendorIds),
            vendors(parameters.enabledLIVendorIds),
            vendors(parameters.disabledLIVendorIds)
        )
    }

    companion object {
        @Volatile
        private var instance: Didomi? = null

        @JvmStatic
        fun getInstance(): Didomi =
            instance ?: synchronized(this) { instance ?: Didomi().also { instance = it } }

        /** Drops the process's instance, so the next [getInstance] starts anew (for tests). */
        @JvmStatic
        fun clearInstance() {
            synchronized(this) { instance = null }
            InitializationFlag.initialized.set(false)
        }
    }

    private val multiUserSyncManager: MultiUserSyncManager by lazy {
        val graph = requireGraph
        MultiUserSyncManager(
            graph.configurationRepository, graph.organizationUserRepository, this, graph.tokenRepository,
            graph.contextHelper, graph.userStatusRepository, graph.userAgentRepository, graph.userRepository,
            BatchSyncService(graph.configurationRepository, graph.contextHelper, graph.httpRequestHelper),
            this, graph.userStorageRepository, graph.sharedPreferences, Dispatchers.Main, graph.coroutineDispatcher
        )
    }

    /**
     * Loads the consent of several organization users from the server in one batch and stores each
     * under the user's own keys (the configuration's app.enableMultipleStorage); the user set before
     * stays the current one. [callback] gets one result per user, on the main thread.
     */
    fun loadUserStatuses(users: Array<DidomiUserParameters>, callback: (Array<LoadUserStatusResult>) -> Unit) =
        multiUserSyncManager.loadUserStatuses(users, callback)

    internal val apiEventsRepository: ApiEventsRepository by lazy {
        val graph = requireGraph
        val apiEventFactory = ApiEventFactory(
            graph.configurationRepository, this, graph.additionalConsentRepository, graph.iabStorageRepository,
            graph.organizationUserRepository, graph.tokenRepository, graph.userAgentRepository, graph.userRepository,
            graph.contextHelper, graph.sharedPreferences
        )
        ApiEventsRepository(
            apiEventFactory, graph.vendorRepository, graph.configurationRepository.loadedAppConfig,
            graph.contextHelper, graph.httpRequestHelper, graph.coroutineDispatcher
        )
    }

    private val metricsApiEventsRepository: PerformanceMetricsReporter by lazy {
        PerformanceMetricsReporter(apiEventsRepository, requireGraph.configurationRepository)
    }

    /** A change of the user's choices, applied to the current status and saved together by its commit. */
    fun openCurrentUserStatusTransaction(): CurrentUserStatusTransaction {
        val graph = requireGraph
        return CurrentUserStatusTransaction(this, graph.userStatusRepository, metricsApiEventsRepository, graph.vendorRepository)
    }
}
