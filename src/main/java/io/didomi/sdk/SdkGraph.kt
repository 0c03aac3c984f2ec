package io.didomi.sdk

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.notice.ctv.TVNoticeDialogActivity
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity
import androidx.fragment.app.FragmentManager
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow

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
    val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO

    private val sdkModule = SdkModule()

    val userStorageRepository: UserPreferencesManager by lazy {
        UserPreferencesManager(configurationRepository, organizationUserRepository)
    }

    val sharedPreferences: SharedPreferences by lazy {
        PreferencesModule(application).providePreferences(userStorageRepository)
    }

    val connectivityHelper: NetworkMonitor by lazy { sdkModule.provideConnectivityHelper(application) }

    val contextHelper: SdkEnvironment by lazy {
        sdkModule.provideSdkInitializer(application, parameters, localPropertiesRepository)
    }

    val resourcesHelper: LocalizedResources by lazy { sdkModule.provideDeviceStorage(application) }

    val httpRequestHelper: HttpClient by lazy { sdkModule.provideHttpRequestHelper(userAgentRepository) }

    val remoteFilesHelper: RemoteFilesHelper by lazy {
        sdkModule.provideNetworkClient(application, connectivityHelper, httpRequestHelper, coroutineDispatcher)
    }

    /** Loads the app, SDK and IAB configurations when first read; throws DidomiException if that fails. */
    val configurationRepository: ConfigLoader by lazy {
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

    val purposesTranslationsRepository: PurposeTranslationsLoader by lazy {
        PurposeTranslationsLoader(remoteFilesHelper, contextHelper, languagesHelper, configurationRepository)
            .apply { loadTranslations() }
    }

    val vendorRepository: VendorPurposeManager by lazy {
        VendorPurposeManager(configurationRepository, languagesHelper, purposesTranslationsRepository)
    }

    val iabStorageRepository: CmpPreferencesWriter by lazy { if (configurationRepository.isCcpa()) CcpaPreferencesStore() else TcfV2Preferences() }

    val reflectionHelper: SdkReflectionLoader by lazy { SdkReflectionLoader(eventsRepository) }

    val javaScriptEngine: ScriptEvaluator by lazy {
        if (configurationRepository.loadedAppConfig.integrations.vendors.gcm.enable && contextHelper.isDcsSupported(false)) {
            WebViewJsEngine(application)
        } else {
            SdkVersionJsEngine(false)
        }
    }

    private val componentFactory = ComponentFactory()

    val gcmRepository: GcmRepository by lazy {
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

    /**
     * Shows and hides the notice and preferences: the notice as a bottom sheet or a popup as the
     * configuration's notice position says, on the given activity's fragment manager; or both as the
     * web notice when the configuration's notice enables the web view.
     */
    val uiProvider: ConsentToggle by lazy {
        if (configurationRepository.isCmpAllowed) return@lazy PreferencesNoticeController()
        object : ConsentToggle {
            override val shownFlow = MutableStateFlow(false)
            override val subScreenFlow = MutableStateFlow(false)

            override fun show(activity: FragmentActivity) {
                if (isShown) return
                if (activity.isFinishing || activity.isDestroyed || activity.supportFragmentManager.isStateSaved) {
                    Log.w("Activity is not in a valid state, cannot show notice.")
                    return
                }
                val position = configurationRepository.loadedAppConfig.notice.positionAsString
                if (contextHelper.isTv()) {
                    activity.startActivity(Intent(activity, TVNoticeDialogActivity::class.java))
                } else if (AppConfiguration.Notice.Position.fromValue(position) == AppConfiguration.Notice.Position.BOTTOM) {
                    ConsentNoticeBottomFragment.show(activity.supportFragmentManager)
                } else {
                    ConsentNoticePopupFragment.show(activity.supportFragmentManager)
                }
                super.show(activity)
            }

            override fun showSubScreen(activity: FragmentActivity, subScreenType: SubScreenType) {
                if (activity.isFinishing || activity.isDestroyed || activity.supportFragmentManager.isStateSaved) {
                    Log.w("Activity is not in a valid state, cannot show preferences.")
                    return
                }
                if (contextHelper.isTv()) {
                    activity.startActivity(Intent(activity, TVPreferencesDialogActivity::class.java).putExtra("OPEN_SUBSCREEN", subScreenType))
                    super.showSubScreen(activity, subScreenType)
                    return
                }
                super.showSubScreen(activity, subScreenType)
                val fragmentManager = activity.supportFragmentManager
                fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                        if (f is PurposesFragment) {
                            fm.unregisterFragmentLifecycleCallbacks(this)
                            hideSubScreen()
                        }
                    }
                }, false)
                PurposesFragment.show(fragmentManager, subScreenType)
            }
        }
    }

    val uiStateRepository = UIStateRepository()
    /** The preferences' model while the SDK runs; built by [ScreenComponent] on first use. */
    var purposesViewModel: PurposesViewModel? = null

    val syncRepository: SyncRepository by lazy { SyncRepository(configurationRepository, contextHelper, httpRequestHelper) }

    val gppRepository: GppRepository by lazy {
        GppRepository(configurationRepository, sharedPreferences, io.didomi.sdk.consent.GppEncoder(application, RhinoJsEngine()))
    }
}
