/*
 * Starts the Airbridge SDK's tracking through reflection once consent or privacy signals allow it.
 * The vendor flag is read from the loaded app configuration, and isEnabled also requires that the
 * startTracking method can be resolved. onConsentChanged with consent and onPrivacySignals with a
 * false default status both lead into startTracking, which does nothing once a previous call has
 * succeeded.
 */
package io.didomi.sdk

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import javax.inject.Inject

internal class AirbridgeTracker @Inject constructor(
    configurationRepository: ConfigLoader,
    private val eventsRepository: EventManager,
    private val reflectionHelper: SdkReflectionLoader,
) : Integration {

    private val configurationLazy = lazy { configurationRepository.loadedAppConfig }
    private val configuration: AppConfiguration by configurationLazy

    /**
     * Computed once at construction, which forces the lazy configuration right away; the flag does
     * not follow later configuration changes.
     */
    private val enabledInConfig = configuration.integrations.vendors.gcm.thirdPartySdks.airbridge.enabled

    /**
     * Set only after invoke returns without throwing, so a failed attempt is tried again on the
     * next consent or signal callback.
     */
    private var trackingStarted = false

    private val sdkName = "Airbridge SDK"

    private fun findStartTrackingMethod(): Method? {
        return reflectionHelper.getMethod(name, "co.ab180.airbridge.Airbridge", "startTracking")
    }

    private fun startTracking() {
        if (trackingStarted) {
            return
        }
        findStartTrackingMethod()?.let {
            try {
                // Called with a null receiver and no arguments, so the target must be a static,
                // parameterless method.
                it.invoke(null)
                trackingStarted = true
                Log.d("$name: Tracking started successfully")
            } catch (exception: NoSuchFieldException) {
                onError("Required field not found", exception)
            } catch (exception: IllegalAccessException) {
                onError("Unable to access required field", exception)
            } catch (exception: InvocationTargetException) {
                onError("Error invoking method", exception)
            } catch (exception: IllegalArgumentException) {
                onError("Wrong argument for method", exception)
            }
        }
    }

    override val name = sdkName

    override val isEnabled: Boolean
        get() = enabledInConfig &&
                findStartTrackingMethod() != null

    override val eventBus: EventManager
        get() = eventsRepository

    override fun onConsentChanged(hasConsent: Boolean) {
        if (hasConsent) {
            startTracking()
        }
    }

    override fun onPrivacySignals(
        privacySignals: PrivacySignals,
        defaultStatus: Boolean
    ) {
        if (!defaultStatus) {
            startTracking()
        }
    }

    companion object
}
