/*
 * Builds and holds the SDK's services, wiring each one's constructor arguments from the others.
 * The constructor arguments and a few plain properties exist as soon as the graph does. The other
 * services are lazy properties, synchronized by default, so reading one builds only what it needs,
 * in dependency order, and keeps the result after its first successful build. Many services reach
 * configurationRepository directly or through sharedPreferences, so the first read of any of them
 * loads the configuration.
 */
package io.didomi.sdk

import android.app.Application
import android.content.SharedPreferences
import io.didomi.sdk.apiEvents.ApiEventFactory
import io.didomi.sdk.apiEvents.ApiEventsRepository
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The SDK's object graph as its modules and factories describe it (SdkModule, ConfigurationModule,
 * PreferencesModule, ComponentFactory, the @Inject constructors), written out. Each object is built
 * once, on first use, so the configuration is loaded by the first read of [configurationRepository]
 * and everything that reads the configuration is built after it.
 */
internal class SdkGraph(
    val application: Application,
    val parameters: DidomiInitializeParameters,
    val eventsRepository: EventManager,
    val userAgentRepository: UserAgent,
    val organizationUserRepository: UserState,
    val localPropertiesRepository: ConfigParamsStore
) {
    /**
     * This one IO dispatcher is shared by every service here that takes a dispatcher;
     * multiUserSyncManager also gets Dispatchers.Main next to it.
     */
    val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO

    private val sdkModule = SdkModule()

    /**
     * Reading this builds configurationRepository first, so the configuration is loaded before
     * user storage exists.
     */
    val userStorageRepository: UserPreferencesManager by lazy {
        UserPreferencesManager(configurationRepository, organizationUserRepository)
    }

    /**
     * These preferences come from userStorageRepository, so any service that takes
     * sharedPreferences, such as the user, token, status or DCS repositories, also triggers the
     * configuration load.
     */
    val sharedPreferences: SharedPreferences by lazy {
        PreferencesModule(application).providePreferences(userStorageRepository)
    }

    val connectivityHelper: NetworkMonitor by lazy { sdkModule.provideConnectivityHelper(application) }

    val contextHelper: SdkEnvironment by lazy {
        sdkModule.provideSdkInitializer(application, parameters, localPropertiesRepository)
    }

    val resourcesHelper: LocalizedResources by lazy { sdkModule.provideDeviceStorage(application) }

    val httpRequestHelper: HttpClient by lazy { sdkModule.provideHttpRequestHelper(userAgentRepository) }

    /**
     * This and the helpers above read no configuration, so building them does not load it; this
     * one is passed on to the configuration load below.
     */
    val remoteFilesHelper: RemoteFilesHelper by lazy {
        sdkModule.provideNetworkClient(application, connectivityHelper, httpRequestHelper, coroutineDispatcher)
    }

    /** Loads the app, SDK and IAB configurations when first read; throws DidomiException if that fails. */
    val configurationRepository: ConfigLoader by lazy {
        // If this throws, lazy keeps no value, so the next read of configurationRepository, or of
        // anything built on it, tries the load again.
        ConfigurationModule().createConfigurationRepository(
            application,
            contextHelper,
            localPropertiesRepository,
            parameters,
            remoteFilesHelper
        )
    }

    val languagesHelper: TranslationManager by lazy {
        TranslationManager(configurationRepository, resourcesHelper, parameters)
    }

    private val providersModule = ProvidersModule()

    private val didomiModule = DidomiModule2()

    val purposesTranslationsRepository: PurposeTranslationsLoader by lazy {
        providersModule.providePurposesTranslationsRepository(remoteFilesHelper, contextHelper, languagesHelper, configurationRepository)
    }

    val vendorRepository: VendorPurposeManager by lazy {
        VendorPurposeManagerFactory.provide(providersModule, configurationRepository, languagesHelper, purposesTranslationsRepository)
    }

    val iabStorageRepository: CmpPreferencesWriter by lazy { providersModule.provideConsentRepository(configurationRepository) }

    val reflectionHelper: SdkReflectionLoader by lazy { SdkReflectionLoader(eventsRepository) }

    val javaScriptEngine: ScriptEvaluator by lazy {
        // The DCS encoder and the privacy signals mapper both receive this one engine instance.
        didomiModule.provideJsEngine(configurationRepository, application, contextHelper, reflectionHelper, coroutineDispatcher)
    }

    private val componentFactory = ComponentFactory()

    val gcmRepository: GcmRepository by lazy {
        // The Provider defers the read of userStatusRepository. A direct read would build
        // userStatusRepository, which needs tokenRepository, which needs gcmRepository while this
        // initializer is still running, so it would re-enter it.
        GcmRepository(
            configurationRepository,
            Provider { userStatusRepository },
            PrivacySignalsRepository(
                configurationRepository,
                io.didomi.sdk.consent.google.gcm.PrivacySignalsMapper(application, javaScriptEngine)
            ),
            coroutineDispatcher,
            componentFactory.createConfigurationComponent(configurationRepository, eventsRepository, reflectionHelper),
            componentFactory.createContextComponent(application, configurationRepository, eventsRepository, reflectionHelper),
            componentFactory.createConsentComponent(application, configurationRepository, eventsRepository, reflectionHelper),
            componentFactory.createStorageComponent(application, configurationRepository, eventsRepository, reflectionHelper)
        )
    }

    /**
     * This needs gcmRepository, so building the token repository also builds the GCM repository
     * and, through it, the JavaScript engine.
     */
    val tokenRepository: TokenRepository by lazy {
        TokenRepository(
            configurationRepository,
            iabStorageRepository,
            organizationUserRepository,
            vendorRepository,
            gcmRepository,
            sharedPreferences
        )
    }

    val purposeStatusRepository: ConsentStatusResolver by lazy {
        ConsentStatusResolver(configurationRepository, vendorRepository, tokenRepository)
    }

    val additionalConsentRepository: GoogleAdditionalConsentStore by lazy {
        GoogleAdditionalConsentStore(configurationRepository, vendorRepository, purposeStatusRepository, sharedPreferences)
    }

    val googleManager: ConsentResetHandler by lazy {
        ConsentResetHandler(additionalConsentRepository, gcmRepository)
    }

    val userRepository: UserIdStore by lazy { UserIdStore(sharedPreferences) }

    /**
     * Reading this builds tokenRepository and gcmRepository first; the Provider handed to
     * gcmRepository later resolves to this same instance.
     */
    val userStatusRepository: UserStatusRepository by lazy {
        UserStatusRepository(
            configurationRepository,
            iabStorageRepository,
            purposeStatusRepository,
            tokenRepository,
            userRepository,
            vendorRepository,
            sharedPreferences
        )
    }

    /** Shows and hides the notice and preferences: TV dialogs, the web notice, or the notice fragments. */
    val uiProvider: ConsentToggle by lazy { DidomiProvidersModule().provideSyncClient(contextHelper, configurationRepository) }

    val apiEventsRepository: ApiEventsRepository by lazy {
        // dcsRepository is declared further down. Because both are lazy, this can still read it,
        // which builds DCS and its dependencies before the event factory exists.
        val apiEventFactory = ApiEventFactory(
            configurationRepository, dcsRepository, additionalConsentRepository, iabStorageRepository,
            organizationUserRepository, tokenRepository, userAgentRepository, userRepository, contextHelper, sharedPreferences
        )
        // loadedAppConfig is read once, here, so the repository gets the value present when
        // apiEventsRepository is first built.
        ApiEventsRepository(
            apiEventFactory, vendorRepository, configurationRepository.loadedAppConfig, contextHelper, httpRequestHelper, coroutineDispatcher
        )
    }

    val dcsRepository: DcsRepository by lazy {
        DcsRepository(
            configurationRepository, eventsRepository, organizationUserRepository, tokenRepository, userRepository,
            DcsEncoder(application, javaScriptEngine), sharedPreferences, contextHelper, httpRequestHelper
        )
    }

    /** Built when the SDK starts: its construction loads the consent token and stores the TCF data. */
    val consentRepository: ConsentRepository by lazy {
        // Its arguments include apiEventsRepository, dcsRepository and gppRepository, so the first
        // read of consentRepository builds those and their own dependencies before this call runs.
        didomiModule.provideConsentRepository(
            apiEventsRepository, configurationRepository, dcsRepository, eventsRepository, googleManager, gppRepository,
            iabStorageRepository, purposeStatusRepository, tokenRepository, userStatusRepository, vendorRepository,
            languagesHelper, sharedPreferences, coroutineDispatcher
        )
    }

    val syncManager: SyncManager by lazy {
        SyncManager(
            configurationRepository, consentRepository, dcsRepository, organizationUserRepository, syncRepository,
            tokenRepository, userAgentRepository, userRepository, contextHelper, eventsRepository, apiEventsRepository,
            coroutineDispatcher
        )
    }

    /**
     * ConsentStateHolder.instance comes from outside the graph, so this coordinator shares that
     * state object with any other code reading the same instance.
     */
    val navigationManager: ConsentUiCoordinator by lazy {
        ConsentUiCoordinator(
            configurationRepository, eventsRepository, apiEventsRepository, consentRepository, uiProvider,
            ConsentStateHolder.instance, sharedPreferences
        )
    }

    /**
     * This takes two dispatchers, Dispatchers.Main and then the IO coroutineDispatcher, in that
     * order.
     */
    val multiUserSyncManager: MultiUserSyncManager by lazy {
        MultiUserSyncManager(
            configurationRepository, organizationUserRepository, consentRepository, tokenRepository, contextHelper,
            userStatusRepository, userAgentRepository, userRepository,
            BatchSyncService(configurationRepository, contextHelper, httpRequestHelper), dcsRepository, userStorageRepository,
            sharedPreferences, Dispatchers.Main, coroutineDispatcher
        )
    }

    val metricsApiEventsRepository: PerformanceMetricsReporter by lazy {
        PerformanceMetricsReporter(apiEventsRepository, configurationRepository)
    }

    /**
     * This is set eagerly during construction, in declaration order, so providersModule must be
     * declared above it; moving this line above providersModule would read that property before it
     * is set.
     */
    val uiStateRepository: UIStateRepository = providersModule.provideLoader()
    /** The preferences' model while the SDK runs; built by [ScreenComponent] on first use. */
    var purposesViewModel: PurposesViewModel? = null

    val syncRepository: SyncRepository by lazy { SyncRepository(configurationRepository, contextHelper, httpRequestHelper) }

    val gppRepository: GppRepository by lazy {
        // This gets a new RhinoJsEngine rather than the shared javaScriptEngine, so GPP encoding
        // does not run on the engine that the DCS encoder and the privacy signals mapper use.
        GppRepository(configurationRepository, sharedPreferences, io.didomi.sdk.consent.GppEncoder(application, RhinoJsEngine()))
    }
}
