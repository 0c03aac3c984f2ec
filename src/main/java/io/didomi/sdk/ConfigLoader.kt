/*
 * Loads and holds the three configurations the SDK runs on: the app configuration fetched by URL
 * with a cache and local file, an SDK configuration read from a bundled asset unless one was
 * injected, and the IAB vendor list downloaded and parsed from JSON. The constructor fixes the
 * sources once: TV devices are forced onto the default remote URL, and a cache file name is built
 * from the initialization parameters. load() must run its steps in order, since the IAB step reads
 * the app and SDK configs through getters that throw while their field is still null.
 * updateConfigs() can inject any config beforehand, and load() then reuses it instead of fetching.
 */
package io.didomi.sdk

import android.content.Context
import com.google.gson.Gson
import io.didomi.sdk.events.ErrorType
import io.didomi.sdk.models.DeviceStorageDisclosures
import io.didomi.sdk.models.InternalVendor
import unnamed.SingleInstanceHelper

internal class ConfigLoader(
    private val remoteFilesHelper: RemoteFilesHelper,
    private val contextHelper: SdkEnvironment,
    localPropertiesRepository: ConfigParamsStore,
    parameters: DidomiInitializeParameters
) {

    private val gson = Gson()

    val apiKey: String = parameters.apiKey

    private val providerId: String?

    private val noticeId: String?

    private val countryCode: String?

    private val regionCode: String?

    lateinit var rawAppConfig: String

    /**
     * Raw JSON of the vendor list, assigned only when it is downloaded or injected; reading it
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var rawIabConfig: String

    /**
     * True only when the app config came from the default URL built by contextHelper;
     * applyDefaultFlag pushes it into dcsConfig.
     */
    private var isDefaultConfigUsed = false

    private var sdkConfig: DidomiConfigSource? = null

    private var iabConfig: ConsentConfiguration? = null

    private var appConfig: AppConfiguration? = null

    /**
     * Computed once on first read, so a later updateConfigs call does not change it; reading it
     * before any app config exists throws through loadedAppConfig.
     */
    val regulation: Regulation by lazy {
        getRegulation(loadedAppConfig)
    }

    val isCmpAllowed: Boolean by lazy {
        // Needs the notice and its web view both enabled, plus web SDK support, which is checked
        // with a flag telling whether a GPP integration is configured.
        loadedAppConfig.notice.enabled && loadedAppConfig.notice.enableWebView && contextHelper.isWebSdkSupported(customizationsConfig != null)
    }

    private var localConfigPath: String? = null

    private var remoteConfigUrl: String? = null

    private var disableRemoteConfig: Boolean? = null

    private val cacheFileName: String

    /**
     * Throws ErrorType.NULL_PROPERTY instead of returning null when neither load nor updateConfigs
     * has supplied the config; the two getters below follow the same rule.
     */
    val loadedAppConfig: AppConfiguration
        get() = appConfig ?: throw DidomiException(
            "Configuration was not loaded",
            ErrorType.NULL_PROPERTY
        )

    val loadedSdkConfig: DidomiConfigSource
        get() = sdkConfig ?: throw DidomiException(
            "Configuration was not loaded",
            ErrorType.NULL_PROPERTY
        )

    val loadedIabConfig: ConsentConfiguration
        get() = iabConfig ?: throw DidomiException(
            "Configuration was not loaded",
            ErrorType.NULL_PROPERTY
        )

    val customizationsConfig: IntegrationsConfiguration.Gpp?
        get() = loadedAppConfig.integrations.gpp

    val appName: String?
        get() = loadedAppConfig.app.deploymentId

    init {
        // On TV any local path, custom URL or opt-out is ignored, so loadAppConfig always takes
        // the default URL branch.
        if (contextHelper.isTv()) {
            if (parameters.localConfigurationPath != null ||
                parameters.remoteConfigurationUrl != null ||
                parameters.disableDidomiRemoteConfig
            ) {
                Log.w("TV device detected: Only remote console configuration is allowed")
            }
            localConfigPath = null
            remoteConfigUrl = null
            disableRemoteConfig = false
        } else {
            localConfigPath = parameters.localConfigurationPath ?: LOCAL_CONFIG_FILENAME_DEFAULT
            remoteConfigUrl = parameters.remoteConfigurationUrl
            disableRemoteConfig = parameters.disableDidomiRemoteConfig
        }
        providerId = parameters.providerId
        noticeId = if (contextHelper.isTv()) parameters.tvNoticeId else parameters.noticeId
        countryCode = parameters.countryCode
        // A region is kept only together with a country; a region given without a country is
        // dropped.
        regionCode = if (countryCode != null) parameters.regionCode else null

        // Cache file name made of the API key, notice ID, config version, country, region and regulation (missing values skipped)
        val configParamVersion: String? = localPropertiesRepository.getConfigParamVersion()
        val cacheFileNameArgs: List<String> = listOfNotNull(
            apiKey,
            noticeId,
            configParamVersion ?: "1.0.0",
            countryCode,
            regionCode,
            localPropertiesRepository.getConfigParamRegulation()
        )
        // For example key "abc", no notice, no stored version, country "FR", no region and
        // regulation "gdpr" give didomi_config_cache_abc_1.0.0_FR_gdpr.json.
        cacheFileName = DIDOMI_CONFIG_CACHE_FILENAME_FORMAT.format(cacheFileNameArgs.joinToString("_"))
    }

    private fun loadAppConfig(): AppConfiguration {
        // An injected config is reused as is, and the default flag is reapplied with whatever
        // value the last fetch left.
        return appConfig?.apply {
            applyDefaultFlag(this)
        } ?: run {
            isDefaultConfigUsed = false

            val remoteFile: RemoteFile
            // Source priority: an explicit remote URL, then the default URL unless remote config
            // is disabled, then a RemoteFile with no URL that relies on the cache file name and
            // local path.
            if (remoteConfigUrl != null) {
                remoteFile = RemoteFile(
                    remoteConfigUrl,
                    true,
                    cacheFileName,
                    DIDOMI_CONFIG_CACHE_EXPIRY_DURATION,
                    localConfigPath
                )
            } else if (disableRemoteConfig == false) {
                isDefaultConfigUsed = true
                val config_url = contextHelper.getConfigUrl(apiKey, noticeId, countryCode, regionCode)
                remoteFile = RemoteFile(
                    config_url,
                    true,
                    cacheFileName,
                    DIDOMI_CONFIG_CACHE_EXPIRY_DURATION,
                    localConfigPath
                )
            } else {
                Log.e("The parameter `disableDidomiRemoteConfig` is deprecated, in the future it will be mandatory to create your notice from the console (see https://docs.example/cmp/mobile-sdk/android/setup#from-the-console-recommended for more information).")
                remoteFile = RemoteFile(
                    null,
                    false,
                    cacheFileName,
                    DIDOMI_CONFIG_CACHE_EXPIRY_DURATION,
                    localConfigPath
                )
            }
            val remoteContent: String? = remoteFilesHelper.getRemoteContent(remoteFile)
            rawAppConfig = remoteContent ?: ""
            gson
                .fromJson(rawAppConfig, AppConfiguration::class.java)!!
                .apply {
                    applyDefaultFlag(this)
                }
        }
    }

    @Throws(DidomiException::class)
    private fun loadIabConfig(): ConsentConfiguration {
        // Fetching happens only when no vendor list was injected; rawIabConfig is assigned only in
        // that case.
        val consentConfiguration = iabConfig ?: run {
            rawIabConfig = downloadIabConfig()
            parseIabConfig(rawIabConfig)
        }

        // Applied on every call, injected or not, so sdkConfig must already be set or
        // loadedSdkConfig throws.
        consentConfiguration.applyIabConfiguration(loadedSdkConfig)

        return consentConfiguration
    }

    @Throws(DidomiException::class)
    private fun downloadIabConfig(): String {
        // Read through loadedAppConfig, so the app config has to be stored first, as load does.
        val dcsConfigEnabled = loadedAppConfig.app.vendors.iab.requireUpdatedGVL
        // Scaled by 1000, so a setting of 2 becomes 2000; a result of 0 together with
        // requireUpdatedGVL sets the last RemoteFile flag.
        val remoteFileTimeout = loadedAppConfig
            .app.vendors.iab.updateGVLTimeout * 1000

        // When requireUpdatedGVL is set no local file name is passed, so the bundled vendor list
        // cannot supply the content.
        val remoteFile: RemoteFile = RemoteFile(
            contextHelper.getVendorListUrl(3),
            true,
            "didomi_iab_config_v3",
            604800,
            if (dcsConfigEnabled) null else "didomi_iab_config_v3.json",
            false,
            remoteFileTimeout.toLong(),
            remoteFileTimeout == 0 && dcsConfigEnabled
        )
        // Missing content is fatal: the error is logged and thrown, then wrapped again by load.
        return remoteFilesHelper.getRemoteContent(remoteFile) ?: run {
            val message = "Unable to download the IAB vendors list"
            Log.e(message)
            throw DidomiException(message, ErrorType.CONFIG_FILE_ERROR)
        }
    }

    /**
     * Load static configuration
     */
    private fun loadMasterConfig(context: Context): TcfV2Configuration? {
        return gson.fromJson(
            context.readAssetText(
                "didomi_master_config.json"
            ),
            TcfV2Configuration::class.java
        )
    }

    /**
     * An injected SDK config wins; otherwise the bundled master asset is parsed.
     */
    private fun getOrLoadSdkConfig(context: Context): DidomiConfigSource? {
        return sdkConfig ?: loadMasterConfig(context)
    }

    /**
     * Null arguments leave the current value untouched, so callers can inject any subset before
     * load, which then skips fetching those parts.
     */
    fun updateConfigs(
        appConfig: AppConfiguration?,
        sdkConfig: DidomiConfigSource?,
        iabConfig: ConsentConfiguration?,
        appConfigJson: String?,
        iabConfigJson: String?
    ) {
        sdkConfig?.let { this.sdkConfig = it }
        appConfig?.let { this.appConfig = it }
        appConfigJson?.let { this.rawAppConfig = it }
        iabConfig?.let { this.iabConfig = it }
        iabConfigJson?.let { this.rawIabConfig = it }
    }

    /**
     * Order matters: app config, then SDK config, then IAB config, because the last step reads
     * both earlier results. Any failure is logged and rethrown as CONFIG_FILE_ERROR with the cause
     * attached, and fields set before the failure stay set.
     */
    fun load(context: Context) {
        try {
            this.appConfig = loadAppConfig()
            this.sdkConfig = getOrLoadSdkConfig(context)
            this.iabConfig = loadIabConfig()
        } catch (ex: Exception) {
            val msg = "Unable to load the configuration for the ExampleCmp SDK"
            Log.e(msg, ex)
            throw DidomiException(msg, ErrorType.CONFIG_FILE_ERROR, ex)
        }
    }

    private fun parseIabConfig(iabConfigurationJson: String): ConsentConfiguration {
        // Always parses into the TCF v2 model, whatever version the JSON holds.
        return gson.fromJson(iabConfigurationJson, IabConfigurationTcfV2::class.java)
    }

    private fun applyDefaultFlag(appConfiguration: AppConfiguration) {
        // Does nothing when the app config has no dcsConfig.
        appConfiguration.app.dcsConfig?.setDefault(isDefaultConfigUsed)
    }

    /**
     * Does nothing when the vendor has no disclosure URL.
     */
    fun loadDeviceStorageDisclosures(vendor: InternalVendor) {
        val url: String? = vendor.deviceStorageDisclosureUrl
        if (url != null) {
            val deviceStorageDisclosuresExpiry =
                604800
            // The cache file name is keyed on the djb2 hash of the URL.
            val filename = SingleInstanceHelper
                .concat(
                    url.djb2Hash(),
                    "didomi_disclosure_",
                    ".json"
                )

            val remoteFile: RemoteFile
            remoteFile = RemoteFile(
                url,
                true,
                filename,
                deviceStorageDisclosuresExpiry,
                null,
                isBlockUntilUpdated = true
            )
            val remoteContent = remoteFilesHelper.getRemoteContent(remoteFile)

            // Parse errors are logged and treated as no disclosures.
            val deviceStorageDisclosures: DeviceStorageDisclosures? =
                try {
                    gson.fromJson(
                        remoteContent,
                        DeviceStorageDisclosures::class.java
                    )
                } catch (e: Exception) {
                    Log.e("Error while loading vendor device storage disclosures : $e")
                    null
                }

            // The vendor is always updated: missing or invalid disclosures are applied as null.
            vendor.applyDeviceStorageDisclosures(if (deviceStorageDisclosures?.isValid() == true) deviceStorageDisclosures else null)
        }
    }

    companion object {
        /**
         * Used when no local path is passed; TV devices get no local path at all.
         */
        private const val LOCAL_CONFIG_FILENAME_DEFAULT = "didomi_config.json"
        private const val DIDOMI_CONFIG_CACHE_EXPIRY_DURATION =
            3600
        private const val DIDOMI_CONFIG_CACHE_FILENAME_FORMAT = "didomi_config_cache_%s.json"

    }
}
