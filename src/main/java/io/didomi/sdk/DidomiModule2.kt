/*
 * Provides two singletons to the dependency graph: a ConsentRepository and a ScriptEvaluator. The
 * repository is built by passing fourteen collaborators straight through. The JS engine is either
 * the override given to the constructor or one picked from the loaded configuration and from what
 * the runtime supports. Selection tries, in order: a plain SdkVersionJsEngine when no feature
 * needs JS, Zipline when it can be loaded, and a WebView engine when the device supports it.
 * Otherwise it logs an error and falls back to an experimental SdkVersionJsEngine.
 */
package io.didomi.sdk

import android.content.Context
import android.content.SharedPreferences
import io.didomi.sdk.apiEvents.ApiEventsRepository
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Singleton

/**
 * Provides the consent repository and the JS engine.
 */
internal class DidomiModule2(private val jsEngineOverride: ScriptEvaluator? = null) {
    @Singleton
    fun provideConsentRepository(
        apiEventsRepository: ApiEventsRepository,
        configurationRepository: ConfigLoader,
        dcsRepository: DcsRepository,
        eventsRepository: EventManager,
        googleManager: ConsentResetHandler,
        gppRepository: GppRepository,
        iabStorageRepository: CmpPreferencesWriter,
        purposeStatusRepository: ConsentStatusResolver,
        tokenRepository: ConsentTokenManager,
        userStatusRepository: UserStatusRepository,
        vendorRepository: VendorPurposeManager,
        languagesHelper: TranslationManager,
        sharedPreferences: SharedPreferences,
        coroutineDispatcher: CoroutineDispatcher
    ): ConsentRepository {
        // The arguments are positional, so their order must follow the ConsentRepository
        // constructor.
        return ConsentRepository(
            apiEventsRepository,
            configurationRepository,
            dcsRepository,
            eventsRepository,
            googleManager,
            gppRepository,
            iabStorageRepository,
            purposeStatusRepository,
            tokenRepository,
            userStatusRepository,
            vendorRepository,
            languagesHelper,
            sharedPreferences,
            coroutineDispatcher
        )
    }

    @Singleton
    fun provideJsEngine(
        configurationRepository: ConfigLoader,
        context: Context,
        contextHelper: SdkEnvironment,
        reflectionHelper: SdkReflectionLoader,
        coroutineDispatcher: CoroutineDispatcher
    ): ScriptEvaluator {
        // A non-null override wins before any configuration is read.
        return jsEngineOverride ?: run {
            // JS evaluation is only needed when DCS, GPP or GCM is enabled
            val isDcsEnabled = configurationRepository.hasSomeVendors()
            val isGppEnabled = configurationRepository.hasConsentString()
            val isGcmEnabled = configurationRepository.hasCustomPurposeConsent()
            // The branches are tried from top to bottom. For example, if only the first flag is
            // true, Zipline is missing and isDcsSupported(true) returns true, a WebViewJsEngine is
            // built.
            when {
                !isDcsEnabled && !isGppEnabled && !isGcmEnabled -> {
                    SdkVersionJsEngine(isExperimentalJsEngineEnabled = false)
                }
                ZiplineJsEngine.isAvailable(reflectionHelper) -> {
                    // We prefer Zipline unless it is not supported
                    ZiplineJsEngine(coroutineDispatcher)
                }
                // Only the DCS flag is passed here, even when this branch is reached because one
                // of the other two flags is true.
                contextHelper.isDcsSupported(isDcsEnabled) -> {
                    // Otherwise we fall back to WebViewJsEngine
                    WebViewJsEngine(context)
                }
                else -> {
                    Log.e(
                        "Zipline library is not available, but WebView JS evaluation is not supported on this device. DCS, GPP and GCM features will not work properly."
                    )
                    // The experimental flag is true only in this fallback, and false when no
                    // feature needs JS.
                    SdkVersionJsEngine(isExperimentalJsEngineEnabled = true)
                }
            }
        }
    }
}
