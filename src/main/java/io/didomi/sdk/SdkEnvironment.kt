/*
 * Describes the running device and SDK build: whether it is a TV, which WebView major version is
 * installed, and which base URLs and resources to use. The platform entry and the WebView major
 * version are each computed lazily and only once. The init block reads the platform entry during
 * construction, so a TV without androidTvEnabled fails as soon as the object is built. The URL
 * builders append paths straight onto sdkBaseUrl without adding a separator.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.webkit.WebView
import javax.inject.Inject

internal open class SdkEnvironment @Inject constructor(
    private val context: Context,
    parameters: DidomiInitializeParameters,
    private val localPropertiesRepository: ConfigParamsStore
) {
    /**
     * TV detection comes from the UiModeManager mode type. The resulting entry's key feeds
     * sdkVariant and isTv, and its name feeds the config URL's platform parameter.
     */
    private val sdkConfigHolder: Lazy<NamedEntry> = lazy {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        val isTv = (uiModeManager != null &&
                uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION)
        PlatformFactory(isTv).createPlatformHelper()
    }

    open val sdkVersion = "2.43.0"
    open val sdkVariant: String
        get() = sdkConfig.key

    open val sdkBaseUrl = context.baseUrlSetting(SDK_BASE_URL_PROPERTY, R.string.consent_sdk_base_url, "https://assets.vendor-cdn.example/")
    open val apiBaseUrl = context.baseUrlSetting(API_BASE_URL_PROPERTY, R.string.consent_api_base_url, "https://config.vendor-cdn.example/")

    private val resources: Resources = context.resources

    open val packageName: String = context.packageName

    /**
     * Runs after the properties above have been initialised. Because isTv reads sdkConfig, it
     * forces the lazy platform lookup here.
     */
    init {
        if (isTv() && !parameters.androidTvEnabled) {
            throw Exception("TV device detected, but androidTvEnabled parameter is false")
        }
    }

    /**
     * Takes the part before the first dot, so "120.0.1" gives 120. A missing, blank or non-numeric
     * version gives -1, which fails every support check below.
     */
    private val webViewMajorVersionHolder: Lazy<Int> = lazy {
        webViewVersion?.let { version ->
            val versionParts = if (version.isNotBlank()) {
                version.split(".")
            } else {
                null
            }
            val versionMajor = versionParts?.get(0)
            try {
                versionMajor?.toInt()
            } catch (exception: NumberFormatException) {
                null
            }
        } ?: -1
    }

    private val sdkConfig: NamedEntry
        get() = sdkConfigHolder.value

    private val webViewMajorVersion: Int
        get() = webViewMajorVersionHolder.value

    /**
     * From Android O the WebView package is asked for directly. Before that, the
     * com.google.android.webview package is looked up, and any failure is printed and yields null.
     */
    private val webViewVersion: String?
        @SuppressLint("WebViewApiAvailability")
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WebView.getCurrentWebViewPackage()?.versionName
        } else {
            try {
                context.packageManager?.getPackageInfo("com.google.android.webview", 0)?.versionName
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    fun isTv(): Boolean {
        return sdkConfig.key == "sdk-ctv"
    }
    open fun isWebViewSupported(): Boolean {
        return webViewMajorVersion >= 93
    }

    /**
     * With gppEnabled, version 93 or higher is needed; without it, 61 is enough, so version 80
     * passes only when gppEnabled is false. A warning is logged on failure.
     */
    open fun isWebSdkSupported(gppEnabled: Boolean): Boolean {
        val isSupported = webViewMajorVersion >= 93 ||
            (!gppEnabled && webViewMajorVersion >= 61)
        if (!isSupported) {
            Log.w("Web SDK is not supported by the WebView on this device (version $webViewMajorVersion)")
        }
        return isSupported
    }

    /**
     * Same rule with a threshold of 91 when dcsEnabled and 61 otherwise.
     */
    open fun isDcsSupported(dcsEnabled: Boolean): Boolean {
        return webViewMajorVersion >= 91 ||
            (!dcsEnabled && webViewMajorVersion >= 61)
    }

    @SuppressLint("DiscouragedApi")
    open fun getDrawableId(name: String?): Int {
        // A null name is looked up as an empty string; getIdentifier returns 0 when nothing
        // matches.
        return context.resources.getIdentifier(name ?: "", "drawable", context.packageName)
    }

    open fun getVendorListUrl(gvlVersion: Int): String {
        return "${sdkBaseUrl}tcf/v$gvlVersion/vendor-list.json"
    }

    open fun getPurposesUrl(gvlVersion: Int, languageCode: String): String {
        return "${sdkBaseUrl}tcf/v$gvlVersion/purposes-$languageCode.json"
    }

    open fun getDrawable(resourceId: Int): Drawable? = context.getDrawable(resourceId)

    open fun getConfigUrl(
        apiKey: String,
        noticeId: String?,
        country: String?,
        region: String?
    ): String {
        // The fixed query ends with "&", so the target parameter is appended directly after it.
        val url = StringBuilder(
            sdkBaseUrl +
                    "$apiKey/didomi_config.json?platform=${sdkConfig.name}&os=android&version=2.43.0&opts=minTCFVersion:2.3&"
        )
        // A blank noticeId is treated like null. For example, apiKey "k" and no notice give
        // ".../k/didomi_config.json?...&target=<package>&config_version=1.0.0".
        val target = if (noticeId.isNullOrBlank()) {
            // If no notice ID is available, target the app package
            "target=${packageName}"
        } else {
            "target_type=notice&target=${noticeId}"
        }

        url.append(target)
        val version = localPropertiesRepository.getConfigParamVersion() ?: "1.0.0" // local version by default
        url.append("&config_version=$version")

        // Country, region and regulation are appended only when non-null, each after
        // config_version.
        country?.let {
            Log.i("Forcing user country code: $it")
            url.append("&country=$it")
        }
        region?.let {
            Log.i("Forcing user region code: $it")
            url.append("&region=$it")
        }
        localPropertiesRepository.getConfigParamRegulation()?.let {
            url.append("&regulation=$it")
        }
        return url.toString()
    }
}
