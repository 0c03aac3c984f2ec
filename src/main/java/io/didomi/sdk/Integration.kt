package io.didomi.sdk

import io.didomi.sdk.events.IntegrationErrorEvent

/**
 * The base of all the integrations
 */
internal interface Integration {
    /**
     * The name of the integration
     */
    val name: String

    /**
     * The event manager for this integration
     */
    val eventBus: EventManager

    /**
     * Checks whether the integration is enabled
     */
    val isEnabled: Boolean

    /**
     * Event listeners for the notify consent changed from the vendor
     * @param hasConsent the new consent status
     */
    fun onConsentChanged(hasConsent: Boolean)

    /**
     * Event listeners for privacy signal received
     * @param privacySignals represents all privacy signals values
     * @param defaultStatus if consent has to be granted by default
     */
    fun onPrivacySignals(privacySignals: PrivacySignals, defaultStatus: Boolean)

    /**
     * The throwable only goes to the log; the emitted event carries just the integration name and
     * message.
     */
    fun onError(message: String, e: Throwable? = null) {
        Log.w("$name: $message", e)
        eventBus.triggerEvent(
            IntegrationErrorEvent(name, message)
        )
    }
}
