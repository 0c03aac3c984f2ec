/*
 * Bridges consent choices to Firebase Analytics without a compile-time dependency, reaching its
 * classes only through reflection. Privacy signals arrive in onPrivacySignals and flow into
 * updateConsentStatus, which fetches the analytics instance and its setConsent method, builds a
 * map from consent-type constants to granted or denied constants, and invokes setConsent with it.
 * The integration reports itself enabled only when the configuration turns Firebase on and the
 * instance can be obtained. A missing instance or method makes an update do nothing.
 */
package io.didomi.sdk

import android.content.Context
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import javax.inject.Inject

internal class FirebaseConsentManager @Inject constructor(
    context: Context,
    configurationRepository: ConfigLoader,
    private val eventsRepository: EventManager,
    private val reflectionHelper: SdkReflectionLoader
) : Integration {

    private val appContext: Context = context

    private val providerName = "Firebase SDK"
    /**
     * Wrapped in Lazy so the loaded app configuration is read only when consentSupported is first
     * evaluated, not at construction.
     */
    private val configuration: Lazy<AppConfiguration> = lazy {
        configurationRepository.loadedAppConfig
    }

    /**
     * Evaluated once and cached for the life of this object, so a configuration that changes later
     * is not seen here.
     */
    private val consentSupported: Boolean by lazy {
        val integrations = configuration.value.integrations

        integrations.vendors
            .gcm
            .thirdPartySdks
            .firebase
            .enabled
    }

    private fun isAnalyticsAvailable(): Boolean = consentSupported

    companion object {}

    override val name: String get() = providerName

    /**
     * The configuration flag is checked first, so the reflective lookup runs only when Firebase is
     * switched on.
     */
    override val isEnabled: Boolean get() {
        return isAnalyticsAvailable() && getFirebaseAnalyticsInstance() != null
    }

    /**
     * Looks up the static getInstance(Context) method and calls it; nothing is cached, so each
     * call repeats the lookup, and any exception is reported through onError and turned into null.
     */
    private fun getFirebaseAnalyticsInstance(): Any? {
        return try {
            val getInstance = reflectionHelper.getMethod(
                providerName,
                "com.google.firebase.analytics.FirebaseAnalytics",
                "getInstance",
                Context::class.java
            ) ?: return null

            // The receiver is null because getInstance is static; the application context is
            // passed rather than the injected one.
            getInstance.invoke(null, appContext.applicationContext)
        } catch (e: Exception) {
            onError("Error while getting instance of $providerName", e)
            null
        }
    }

    private fun getSetConsentMethod(): Method? =
        reflectionHelper.getMethod(
            providerName,
            "com.google.firebase.analytics.FirebaseAnalytics",
            "setConsent",
            Map::class.java
        )

    override fun onConsentChanged(hasConsent: Boolean) = Unit

    override fun onPrivacySignals(privacySignals: PrivacySignals, defaultStatus: Boolean) {
        updateConsentStatus(
            analyticsStorageStatus = privacySignals.analytics,
            adStorageStatus = privacySignals.ad,
            adUserDataStatus = privacySignals.adUserData,
            adPersonalizationStatus = privacySignals.adPersonalization
        )
    }

    override val eventBus: EventManager
        get() = eventsRepository

    /**
     * Maps true to the ConsentStatus GRANTED constant and false to DENIED, both read reflectively
     * as static fields.
     */
    private fun getConsentStatusValue(didomiStatus: Boolean): Any? {
        return if (didomiStatus) {
            reflectionHelper.getStaticField(
                providerName,
                "com.google.firebase.analytics.FirebaseAnalytics\$ConsentStatus",
                "GRANTED"
            )
        } else {
            reflectionHelper.getStaticField(
                providerName,
                "com.google.firebase.analytics.FirebaseAnalytics\$ConsentStatus",
                "DENIED"
            )
        }
    }

    private fun updateConsentStatus(
        analyticsStorageStatus: Boolean,
        adStorageStatus: Boolean,
        adUserDataStatus: Boolean,
        adPersonalizationStatus: Boolean,
    ) {
        // Either lookup returning null ends the update before any consent map is built.
        val analyticsInstance: Any = getFirebaseAnalyticsInstance() ?: return
        val setConsentMethod: Method = getSetConsentMethod() ?: return

        // Each entry pairs a ConsentType constant with a ConsentStatus constant; for example
        // analytics true and ad false give ANALYTICS_STORAGE to GRANTED and AD_STORAGE to DENIED,
        // with the other two keys set from their own flags.
        try {
            // Build consent map
            val consentMap = mapOf<Any?, Any?>(
                reflectionHelper.getStaticField(
                    providerName,
                    "com.google.firebase.analytics.FirebaseAnalytics\$ConsentType",
                    "ANALYTICS_STORAGE"
                ) to getConsentStatusValue(analyticsStorageStatus),
                reflectionHelper.getStaticField(
                    providerName,
                    "com.google.firebase.analytics.FirebaseAnalytics\$ConsentType",
                    "AD_STORAGE"
                ) to getConsentStatusValue(adStorageStatus),
                reflectionHelper.getStaticField(
                    providerName,
                    "com.google.firebase.analytics.FirebaseAnalytics\$ConsentType",
                    "AD_USER_DATA"
                ) to getConsentStatusValue(adUserDataStatus),
                reflectionHelper.getStaticField(
                    providerName,
                    "com.google.firebase.analytics.FirebaseAnalytics\$ConsentType",
                    "AD_PERSONALIZATION"
                ) to getConsentStatusValue(adPersonalizationStatus),
            )

            // Only the four reflection exception types caught below are handled; any other
            // exception from building the map or invoking setConsent reaches the caller.
            setConsentMethod.invoke(analyticsInstance, consentMap)
            Log.d("$providerName: Consent updated successfully")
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
