/*
 * Passes consent signals to the Branch SDK, which it reaches only through reflection by class and
 * method name at runtime. isEnabled requires the Branch flag in the loaded configuration, a
 * resolvable Branch instance and the setDMAParamsForEEA method. onPrivacySignals forwards the
 * GDPR-region flag together with the ad user data and ad personalization consents.
 * Configuration-derived values are read lazily, once.
 */
package io.didomi.sdk

import android.content.Context
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import javax.inject.Inject

internal class BranchConsentIntegration @Inject constructor(
    context: Context,
    configurationRepository: ConfigurationRepository,
    eventsRepository: EventsRepository,
    private val reflectionHelper: ReflectionHelper,
) : Integration {

    private val appContext = context
    private val eventsRepository = eventsRepository
    override val name: String = "Branch SDK"

    override val eventBus: EventsRepository
        get() = eventsRepository

    /**
     * Calls the static getAutoInstance(Context) with a null receiver; any exception goes to
     * onError and yields null, so callers treat it like an absent SDK.
     */
    private fun loadBranchInstance(): Any? {
        try {
            return reflectionHelper.getMethod(
                name,
                "io.branch.referral.Branch",
                "getAutoInstance",
                Context::class.java
            )?.invoke(null, appContext)
        } catch (e: Exception) {
            onError("Error while getting instance of $name", e)
            return null
        }
    }

    /**
     * Read once on first access, so later configuration changes are not seen here or by the lazy
     * values built on it.
     */
    private val branchConfiguration: ConsentConfig by lazy {
        configurationRepository.loadedAppConfig
    }

    private val branchConfigEnabled: Boolean by lazy {
        branchConfiguration.integrations.vendors.gcm.thirdPartySdks.branch.enabled
    }

    // Looked up again on every access
    private val method: Method?
        get() = reflectionHelper.getMethod(
            name,
            "io.branch.referral.Branch",
            "setDMAParamsForEEA",
            Boolean::class.java,
            Boolean::class.java,
            Boolean::class.java
        )

    /**
     * Sent to Branch as its EEA flag: true only when the loaded configuration's regulation is
     * GDPR.
     */
    private val isGdprRegion by lazy {
        getRegulation(branchConfiguration) == Regulation.GDPR
    }

    /**
     * All checks run on each read; a false configuration flag short-circuits before any
     * reflection.
     */
    override val isEnabled: Boolean get() {
        return branchConfigEnabled && loadBranchInstance() != null && method != null
    }

    /**
     * Consent changes are ignored here; Branch is updated only through onPrivacySignals.
     */
    override fun onConsentChanged(hasConsent: Boolean) {

    }

    override fun onError(message: String, throwable: Throwable?) {
        super.onError(message, throwable)
    }

    override fun onPrivacySignals(
        privacySignals: PrivacySignals,
        defaultStatus: Boolean
    ) {
        // Example: a GDPR configuration with adUserData true and adPersonalization false calls
        // setDMAParamsForEEA(true, true, false).
        sendConsentToBranch(
            isGdprRegion,
            privacySignals.adUserData,
            privacySignals.adPersonalization
        )
    }

    private fun sendConsentToBranch(
        eeaRegion: Boolean,
        adUserDataConsent: Boolean,
        adPersonalizationConsent: Boolean,
    ) {
        // Without an instance there is no receiver, so nothing is sent; a null method also sends
        // nothing.
        val branchInstance = loadBranchInstance() ?: return
        method?.let {
            // Only the four listed reflection exceptions are caught and reported; any other
            // exception propagates to the caller.
            try {
                it.invoke(
                    branchInstance,
                    eeaRegion,
                    adUserDataConsent,
                    adPersonalizationConsent
                )

                Log.d("$name: Consent updated successfully")
            } catch (e: NoSuchFieldException) {
                onError("Required field not found", e)
            } catch (e: IllegalAccessException) {
                onError("Unable to access required field", e)
            } catch (e: InvocationTargetException) {
                onError("Error invoking method", e)
            } catch (e: IllegalArgumentException) {
                onError("Wrong argument for method", e)
            }
        }
    }

    companion object
}
