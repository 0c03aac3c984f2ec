package io.didomi.sdk

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.ErrorType
import io.didomi.sdk.events.ReadyEvent
import io.didomi.sdk.functionalinterfaces.DidomiEventListener
import io.didomi.sdk.lifecycle.DidomiLifecycleHandler
import io.didomi.sdk.models.CurrentUserStatus
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.consent.CurrentUserStatusTransaction
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.user.model.UserAuth
import kotlin.concurrent.thread
import io.didomi.sdk.models.LoadUserStatusResult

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

    private val lifecycleHandler = DidomiLifecycleHandler()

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
        // Built here, so the consent token is loaded and the TCF data stored before the SDK is ready.
        graph.consentRepository
        val sharedPreferences = graph.sharedPreferences
        graph.iabStorageRepository.saveCmpSettings(configuration, sharedPreferences)
        graph.iabStorageRepository.saveGdprApplies(sharedPreferences, configuration.regulation == Regulation.GDPR)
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

    /** Shows the notice on [activity] if consent must be collected, once the SDK is ready and the activity resumed. */
    fun setupUI(activity: FragmentActivity?) {
        activity?.let { lifecycleHandler.observeActivity(it) }
    }

    /** Shows the notice if consent must be collected. */
    fun showNotice(activity: FragmentActivity?) = requireGraph.navigationManager.showNotice(activity)

    fun hideNotice() {
        graph?.takeIf { isReady }?.navigationManager?.hideNotice()
    }

    @JvmOverloads
    fun showPreferences(activity: FragmentActivity?, subScreenType: VendorFilter = VendorFilter.None) =
        requireGraph.navigationManager.showPreferences(activity, subScreenType)

    fun hidePreferences() {
        graph?.takeIf { isReady }?.navigationManager?.hidePreferences()
    }

    fun isNoticeVisible(): Boolean = graph?.takeIf { isReady }?.uiProvider?.isShown == true

    fun shouldUserStatusBeCollected(): Boolean = requireGraph.consentRepository.shouldAskConsent()

    /** The user's choices for every purpose and vendor of the configuration, with the TC string. */
    val currentUserStatus: CurrentUserStatus
        get() = requireGraph.userStatusRepository.buildCurrentUserStatus(requireGraph.consentRepository)

    /** Consent (and legitimate interest) for every purpose and vendor; true if anything changed. */
    fun setUserAgreeToAll(): Boolean = saveConsentStatuses(true, true, true, true, null)

    /** Moves every purpose and vendor to the enabled or the disabled side as the four flags say, as the notice's buttons do. */
    internal fun saveConsentStatuses(
        purposesConsentStatus: Boolean,
        purposesLIStatus: Boolean,
        vendorsConsentStatus: Boolean,
        vendorsLIStatus: Boolean,
        eventAction: String?
    ): Boolean = requireGraph.consentRepository.saveConsentStatuses(
        purposesConsentStatus, purposesLIStatus, vendorsConsentStatus, vendorsLIStatus, eventAction
    )

    /** Refuses every purpose and vendor; true if anything changed. */
    fun setUserDisagreeToAll(): Boolean = saveConsentStatuses(false, false, false, false, null)

    /**
     * Sets the consent status of the given purposes and vendors (ids of the configuration; unknown
     * ids are ignored), legitimate interest as it is. True if anything changed.
     */
    fun setUserStatus(
        enabledPurposeIds: Set<String>,
        disabledPurposeIds: Set<String>,
        enabledVendorIds: Set<String>,
        disabledVendorIds: Set<String>
    ): Boolean = with(consentToken) {
        saveConsentParameters(UserStatusParameters(
            enabledPurposeIds, disabledPurposeIds, enabledLegitimatePurposes.keys, disabledLegitimatePurposes.keys,
            enabledVendorIds, disabledVendorIds, enabledLegitimateVendors.keys, disabledLegitimateVendors.keys
        ))
    }

    /** Saves the preferences' choices; [eventAction] names what saved them in the consent.given API event. */
    internal fun saveConsentSelection(
        enabledPurposes: Set<InternalPurpose>,
        disabledPurposes: Set<InternalPurpose>,
        enabledLegitimatePurposes: Set<InternalPurpose>,
        disabledLegitimatePurposes: Set<InternalPurpose>,
        enabledVendors: Set<InternalVendor>,
        disabledVendors: Set<InternalVendor>,
        enabledLegIntVendors: Set<InternalVendor>,
        disabledLegIntVendors: Set<InternalVendor>,
        tcfCs: String?,
        sendAPIEvent: Boolean,
        eventAction: String?
    ): Boolean = requireGraph.consentRepository.saveConsentSelection(
        enabledPurposes, disabledPurposes, enabledLegitimatePurposes, disabledLegitimatePurposes,
        enabledVendors, disabledVendors, enabledLegIntVendors, disabledLegIntVendors, tcfCs, sendAPIEvent, eventAction
    )

    /**
     * Sets the organization's user and syncs the user's consent with the server in the background
     * (the sync events go to the listeners). [onSynced] runs on the main thread when the sync has ended.
     */
    @JvmOverloads
    fun setUser(organizationUserId: String, onSynced: (() -> Unit)? = null) =
        setUser(UserAuth(organizationUserId), onSynced)

    /** As [setUser] with an id, for a user whose id the organization signs (hash or encryption parameters). */
    @JvmOverloads
    fun setUser(userAuth: UserAuth, onSynced: (() -> Unit)? = null) {
        val graph = requireGraph
        graph.organizationUserRepository.setUserFromAuth(userAuth)
        if (graph.tokenRepository.hasUserChanged()) graph.consentRepository.resetConsents()
        graph.syncManager.nonBlockingSync { mainHandler.post { onSynced?.invoke() } }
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
        get() = requireGraph.consentRepository.consentToken

    /** Sets the statuses the web notice sends, by ids of the configuration (unknown ids are ignored); true if anything changed. */
    internal fun saveConsentParameters(parameters: UserStatusParameters): Boolean =
        requireGraph.consentRepository.saveConsentParameters(parameters)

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

    /**
     * Loads the consent of several organization users from the server in one batch and stores each
     * under the user's own keys (the configuration's app.enableMultipleStorage); the user set before
     * stays the current one. [callback] gets one result per user, on the main thread.
     */
    fun loadUserStatuses(users: Array<DidomiUserParameters>, callback: (Array<LoadUserStatusResult>) -> Unit) =
        requireGraph.multiUserSyncManager.loadUserStatuses(users, callback)

    /** A change of the user's choices, applied to the current status and saved together by its commit. */
    fun openCurrentUserStatusTransaction(): CurrentUserStatusTransaction {
        val graph = requireGraph
        return CurrentUserStatusTransaction(graph.consentRepository, graph.userStatusRepository, graph.metricsApiEventsRepository, graph.vendorRepository)
    }
}
