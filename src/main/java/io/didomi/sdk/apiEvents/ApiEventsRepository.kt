package io.didomi.sdk.apiEvents

import com.google.gson.Gson
import io.didomi.sdk.ApiEvent
import io.didomi.sdk.HttpClient
import io.didomi.sdk.Log
import io.didomi.sdk.MetricsApiEventParameters
import io.didomi.sdk.SdkEnvironment
import io.didomi.sdk.ScriptResponseCallback
import io.didomi.sdk.VendorPurposeManager
import io.didomi.sdk.isSampled
import io.didomi.sdk.AppConfiguration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.SingleInstanceHelper

/**
 * Sends the SDK's API events to {api}events: each event is queued, then the queue is POSTed as a
 * JSON array in the background; events the server did not take stay queued for the next send.
 * An event goes out for the share of users its rate gives, picked by the last characters of the
 * user id, so one user always sends or never sends a type of event.
 */
internal class ApiEventsRepository(
    private val apiEventFactory: ApiEventFactory,
    private val vendorRepository: VendorPurposeManager,
    private val appConfiguration: AppConfiguration,
    private val contextHelper: SdkEnvironment,
    private val httpRequestHelper: HttpClient,
    private val coroutineDispatcher: CoroutineDispatcher
) {
    private val gson = Gson()
    private val queue = mutableListOf<ApiEvent>()
    private val eventsUrl: String by lazy { SingleInstanceHelper.concat("events", contextHelper.apiBaseUrl, "") }

    /** The notice was shown: the purposes and vendors it asks for. */
    fun reportNoticeShown() = triggerEvent(
        apiEventFactory.createApiEvent(
            ApiEventType.CONSENT_ASKED,
            ConsentAskedApiEventParameters(
                vendorRepository.consentNotEssentialPurposes.map { it.id }.toSet(),
                vendorRepository.legIntNotEssentialPurposes.map { it.id }.toSet(),
                vendorRepository.vendorsWithPurposes.map { it.id }.toSet(),
                vendorRepository.vendorsWithLegInt.map { it.id }.toSet(),
                appConfiguration.notice.positionAsString
            )
        )
    )

    /** The user's choices were saved by [eventAction]: the choices now and before. */
    @Suppress("LongParameterList")
    fun sendEvent(
        enabledPurposeIds: Set<String>,
        disabledPurposeIds: Set<String>,
        enabledLegitimatePurposeIds: Set<String>,
        disabledLegitimatePurposeIds: Set<String>,
        enabledVendorIds: Set<String>,
        disabledVendorIds: Set<String>,
        enabledLegIntVendorIds: Set<String>,
        disabledLegIntVendorIds: Set<String>,
        previouslyEnabledPurposeIds: Set<String>,
        previouslyDisabledPurposeIds: Set<String>,
        previouslyEnabledLegitimatePurposeIds: Set<String>,
        previouslyDisabledLegitimatePurposeIds: Set<String>,
        previouslyEnabledVendorIds: Set<String>,
        previouslyDisabledVendorIds: Set<String>,
        previouslyEnabledLegIntVendorIds: Set<String>,
        previouslyDisabledLegIntVendorIds: Set<String>,
        eventAction: String
    ) {
        fun status(enabled: Set<String>, disabled: Set<String>) =
            ConsentGivenApiEventParameters.ConsentStatus(disabled = disabled, enabled = enabled)
        val parameters = ConsentGivenApiEventParameters(
            purposes = status(enabledPurposeIds, disabledPurposeIds),
            legitimatePurposes = status(enabledLegitimatePurposeIds, disabledLegitimatePurposeIds),
            previousPurposes = status(previouslyEnabledPurposeIds, previouslyDisabledPurposeIds),
            previousLegitimatePurposes = status(previouslyEnabledLegitimatePurposeIds, previouslyDisabledLegitimatePurposeIds),
            vendors = status(enabledVendorIds, disabledVendorIds),
            vendorsLegInt = status(enabledLegIntVendorIds, disabledLegIntVendorIds),
            previousVendors = status(previouslyEnabledVendorIds, previouslyDisabledVendorIds),
            previousVendorsLegInt = status(previouslyEnabledLegIntVendorIds, previouslyDisabledLegIntVendorIds),
            action = eventAction
        )
        apiEventFactory.createConsentGivenEvents(parameters).forEach(::triggerEvent)
    }

    /** Metrics of the SDK's performance or usage, for the share of users the metrics scale gives. */
    fun triggerMetricsEvent(metrics: List<MetricsApiEventParameters.Instance>) =
        triggerEvent(apiEventFactory.createApiEvent(ApiEventType.METRICS, MetricsApiEventParameters(metrics)))

    /** The user's sync was acknowledged: sends `sync.acknowledged`; true unless the user is sampled out. */
    fun isEnabled(): Boolean = triggerEvent(apiEventFactory.createApiEvent(ApiEventType.SYNC_ACKNOWLEDGED))

    /** False when the event is sampled out and not sent. */
    private fun triggerEvent(event: ApiEvent): Boolean {
        // A sampled user (the last characters of the id above the event's rate) sends none of it.
        if (event.isSampled()) return false
        synchronized(queue) { queue += event }
        CoroutineScope(coroutineDispatcher).launch { sendQueue() }
        return true
    }

    private fun sendQueue() {
        val events = synchronized(queue) { queue.toList().also { queue.clear() } }
        if (events.isEmpty()) return
        httpRequestHelper.post(eventsUrl, gson.toJson(events), object : ScriptResponseCallback {
            override fun onSuccess(response: String) = Unit

            override fun onError(response: String) {
                Log.e("Unable to send API events: $response")
                synchronized(queue) { queue.addAll(0, events) }
            }
        })
    }
}
