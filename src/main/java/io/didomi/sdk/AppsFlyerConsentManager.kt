/*
 * Forwards consent and privacy signals to the AppsFlyer SDK entirely through reflection, so it
 * works only when the AppsFlyer classes are present at runtime. isEnabled requires the
 * configuration flag plus every class, constructor and method that the later calls need, and the
 * SDK instance. onPrivacySignals picks one of three paths: enabling TCF data collection, building
 * an AppsFlyerConsent for setConsentData, or sending a non-GDPR consent. It then starts the SDK.
 * onConsentChanged only starts the SDK on positive consent. The started flag is set only after a
 * successful start call, so later calls never start the SDK a second time.
 */
package io.didomi.sdk

import android.content.Context
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import javax.inject.Inject

/**
 * The AppsFlyer SDK consent manager implementation.
 */
internal class AppsFlyerConsentManager @Inject constructor(
    // Dependencies
    private val context: Context,
    configurationRepository: ConfigurationRepository,
    val eventsRepository: EventsRepository,
    private val reflectionHelper: SdkReflectionHelper
) : Integration {

    /**
     * Used as the identifier for every reflection lookup and in every log or error message.
     */
    val sdkName = "AppsFlyer SDK"

    override val name: String
        get() = sdkName

    override val eventBus: EventManager
        get() = eventsRepository

    // Whether the SDK has been started
    private var started = false

    // App configuration
    private val configuration by lazy {
        // Read on the first access to any lazy flag below; because of lazy, later configuration
        // changes are not seen by this instance.
        configurationRepository.loadedAppConfig
    }

    /**
     * Whether the AppsFlyer integration is enabled
     */
    private val sdkEnabled by lazy {
        configuration.integrations.vendors.gcm.thirdPartySdks.appsFlyer.enabled
    }

    /**
     * Whether our "TCF Ad mode" is enabled
     */
    private val tcfAdModeEnabled by lazy {
        configuration.integrations.vendors.gcm.enableTcfAdvertiserConsentMode
    }

    /**
     * Consent regulation
     */
    private val regulation by lazy {
        getRegulation(configuration)
    }

    /**
     * Whether the SDK is enabled
     */
    override val isEnabled: Boolean get() {
        // Every lookup runs again on each access, and the last check calls getInstance. If any
        // class or method is missing, the integration reports itself disabled instead of failing
        // later.
        return sdkEnabled &&
                findConsentConstructor() != null && // For applying the consent update
                findEnableTcfMethod() != null && // To enable TCF Ad mode (to be called only once)
                findSetConsentDataMethod() != null && // For the consent data usage
                findStartMethod() != null && // For starting the SDK
                getAppsFlyerInstance() != null // The SDK instance
    }

    private fun findConsentClass(): Class<*>? {
        return reflectionHelper.loadClass(sdkName, "com.appsflyer.AppsFlyerConsent")
    }

    private fun findEnableTcfMethod(): Method? {
        return reflectionHelper.getMethod(
            sdkName, "com.appsflyer.AppsFlyerLib", "enableTCFDataCollection", Boolean::class.java
        )
    }

    private fun findRequestListenerClass(): Class<*>? {
        return reflectionHelper.loadClass(
            sdkName, "com.appsflyer.attribution.AppsFlyerRequestListener"
        )
    }

    private fun findConsentConstructor(): Constructor<*>? {
        // The lookup uses boxed java.lang.Boolean parameter types, which lets applyConsentData
        // pass null for the three consent values outside GDPR.
        return reflectionHelper.getConstructor(
            sdkName,
            "com.appsflyer.AppsFlyerConsent",
            Boolean::class.javaObjectType,
            Boolean::class.javaObjectType,
            Boolean::class.javaObjectType,
            Boolean::class.javaObjectType
        )
    }

    private fun findSetConsentDataMethod(): Method? {
        // The parameter type is the consent class itself, so if that class cannot be loaded, null
        // is returned without looking up the method.
        return reflectionHelper.getMethod(
            sdkName, "com.appsflyer.AppsFlyerLib", "setConsentData", findConsentClass() ?: return null
        )
    }

    /**
     * Returns null before any lookup when the listener interface is missing, because that
     * interface is the third parameter type.
     */
    private fun findStartMethod(): Method? {
        // AppsFlyerLib.start(Context, String, AppsFlyerRequestListener);
        return reflectionHelper.getMethod(
            sdkName,
            "com.appsflyer.AppsFlyerLib",
            "start",
            Context::class.java,
            String::class.java,
            findRequestListenerClass() ?: return null
        )
    }

    private fun getAppsFlyerInstance(): Any? {
        // getInstance is static, so it is invoked with a null receiver. Any exception is reported
        // through onError and gives null.
        try {
            // AppsFLyerLib.getInstance()
            return reflectionHelper.getMethod(
                sdkName,
                "com.appsflyer.AppsFlyerLib",
                "getInstance"
            )?.invoke(null)
        } catch (e: Exception) {
            onError("Error while getting instance of $sdkName", e)
        }

        return null
    }

    /**
     * To be called when the user consent has been updated
     */
    override fun onConsentChanged(hasConsent: Boolean) {
        // Revoked consent does nothing here, and an SDK that has already started is left running.
        if (hasConsent) {
            startSdk()
        }
    }

    /**
     * Create a new AppsFlyerRequestListener proxy instance
     */
    private fun createRequestListener(): Any? {
        // The proxy only logs. Both callbacks go through one handler chosen by method name, and
        // other method names fall through untouched.
        return reflectionHelper.createProxy(
            sdkName,
            "com.appsflyer.attribution.AppsFlyerRequestListener",
            arrayOf(findRequestListenerClass() ?: return null)
        ) { _, method, args ->
            when (method.name) {
                "onSuccess" -> Log.d("AppsFlyer start success")
                "onError" -> {
                    // Arguments are read by position, with -1 and "Unknown error" used when they
                    // are missing or of another type.
                    val errorCode = args?.get(0) as? Int ?: -1
                    val errorMessage = args?.get(1) as? String ?: "Unknown error"
                    onError("$sdkName start error: code=$errorCode, message=$errorMessage")
                }
            }
        }
    }

    /**
     * Start the SDK by invoking the `start` method on it
     */
    private fun startSdk() {
        // Already started?
        if (started) {
            return
        }

        // If start cannot be resolved, the call returns quietly and started stays false, so the
        // next signal or consent change tries again.
        val method = findStartMethod() ?: return

        try {
            method.invoke(
                getAppsFlyerInstance(),
                context.applicationContext,
                null,
                createRequestListener()
            )

            Log.d("Invoked `start` from $sdkName")
            // This line is reached only when invoke did not throw, so a failed start leaves the
            // flag false and allows a retry.
            started = true
        } catch (e: Exception) {
            onError("Can't invoke `start` from $sdkName", e)
        }
    }

    /**
     * To be called when the privacy signals have been updated
     */
    override fun onPrivacySignals(
        privacySignals: PrivacySignals,
        defaultStatus: Boolean
    ) {
        // Whichever branch runs, startSdk follows, except when the TCF method cannot be found and
        // the early return below skips it.
        if (tcfAdModeEnabled) {
            // TCF collection is enabled only while the SDK has not started, so on the first signal
            // it comes before start. If start keeps failing, it is invoked again on each signal.
            if (!started) {
                // This return also skips the startSdk call at the end of the method.
                val method = findEnableTcfMethod() ?: return
                try {
                    method.invoke(getAppsFlyerInstance(), true)
                    Log.d("Invoked `enableTCFDataCollection` from $sdkName (only once)")
                } catch (e: Exception) {
                    onError("Can't invoke `enableTCFDataCollection` from $sdkName", e)
                }
            } else {
                Log.d("updating the consents from $sdkName was aborted because TCF Ad consent mode is enabled")
            }
        } else if (regulation == Regulation.GDPR) {
            val isUserSubjectToGDPR = true
            // The values map by position: adUserData becomes data usage, adPersonalization becomes
            // ads personalization, and analytics fills the ad storage slot.
            applyConsentData(
                isUserSubjectToGDPR,
                privacySignals.adUserData,
                privacySignals.adPersonalization,
                privacySignals.analytics
            )
        } else {
            val isUserSubjectToGDPR = false
            // Outside GDPR, the three consent values keep their null defaults.
            applyConsentData(isUserSubjectToGDPR)
        }

        // Runs after the consent data has been applied, so on the first signal the SDK receives
        // consent before start is invoked.
        startSdk()
    }

    /**
     * Update the consent data via reflection
     */
    private fun applyConsentData(
        isUserSubjectToGDPR: Boolean,
        consentForDataUsage: Boolean? = null,
        consentForAdsPersonalization: Boolean? = null,
        consentForAdStorage: Boolean? = null
    ) {
        // The consent object is built before setConsentData is looked up, so if that method is
        // missing, the object is discarded unused.
        val constructor = findConsentConstructor() ?: return

        val consent = constructor.newInstance(
            isUserSubjectToGDPR,
            consentForDataUsage,
            consentForAdsPersonalization,
            consentForAdStorage
        )

        val method = findSetConsentDataMethod() ?: return

        try {
            // The SDK instance is resolved again through getInstance on every call.
            method.invoke(getAppsFlyerInstance(), consent)
            Log.d("Invoked `setConsentData` from $sdkName with $consent")
        } catch (e: Exception) {
            onError("Can't invoke `setConsentData` from $sdkName with $consent", e)
        }
    }

    companion object
}
