/*
 * ViewModel that runs a consent notice inside a WebView through a JavaScript bridge.
 * buildInitScript turns the configuration, language, logo and stored consent token into a call to
 * initSdk and then openNotice. The page reports back through onErrorReceived and
 * saveConsentStatus. The three visibility flags record which layers the page shows, and the hide
 * methods and handleBack send JavaScript calls through webBridge and clear those flags. closeUi
 * sets webBridge to null, after which every JavaScript call is skipped.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.core.content.edit
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.ErrorType
import io.didomi.sdk.events.Event
import io.didomi.sdk.models.UserStatus
import java.util.regex.Pattern
import javax.inject.Inject
import androidx.lifecycle.ViewModel as BaseViewModel

internal open class ConsentNoticeManager @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val contextHelper: ContextHelper,
    private val userRepository: UserRepository,
    private val consentRepository: ConsentRepository,
    private val eventsRepository: EventsRepository,
    private val languagesHelper: LanguagesHelper,
    private val logoProvider: LogoProvider,
    private val navigationManager: NavigationManager,
    private val uiProvider: UIProvider,
    private val sharedPreferences: SharedPreferences,
    private val organizationUserRepository: OrganizationUserRepository
) : BaseViewModel() {

    // Boolean values representing the visibility of elements
    var noticeVisible: Boolean = false

    var preferencesVisible: Boolean = false

    var vendorsVisible: Boolean = false

    /**
     * Every JavaScript call uses a safe call on this bridge, so while it is null the hide methods
     * only clear their flags.
     */
    var webBridge: JavascriptEvaluator? = null

    /**
     * Only ever set to true, so each instance dispatches at most one ErrorEvent from
     * onErrorReceived.
     */
    private var errorTriggered = false

    private val gson = com.google.gson.Gson()

    // Internal or private vars
    private val scriptUrl: String by lazy {
        // Lazy, so the choice between the modern and legacy bundle is made once, on first use by
        // buildInitScript.
        if (contextHelper.isWebViewSupported()) {
            "${contextHelper.sdkBaseUrl}sdk/ccd75f3fd1e3bfdd8b4938d8a0c206149f135f03/modern/sdk.ccd75f3fd1e3bfdd8b4938d8a0c206149f135f03.js"
        } else {
            "${contextHelper.sdkBaseUrl}sdk/ccd75f3fd1e3bfdd8b4938d8a0c206149f135f03/legacy/sdk.ccd75f3fd1e3bfdd8b4938d8a0c206149f135f03.js"
        }
    }

    // Computed values
    private val isAnyVisible: Boolean
        get() {
            // Read by onErrorReceived to decide whether a failed resource should also dismiss the
            // UI.
            return noticeVisible || preferencesVisible || vendorsVisible
        }

    val isWebSdkCached: Boolean
        get() {
            // Defaults to false until markWebSdkCached has written the key.
            return sharedPreferences.getBoolean("Didomi_WebSdk_Cached", false)
        }

    // Methods
    fun handleBack() {
        // The first matching branch wins, so the vendors layer closes before preferences. If the
        // native preferences branch matches but shouldShowNotice is false, back does nothing and
        // the last branch is never tried.
        when {
            vendorsVisible -> {
                hideVendors()
            }
            uiProvider is PreferencesNoticeController && uiProvider.isPreferencesVisible -> {
                if (shouldShowNotice()) {
                    navigationManager.hidePreferences()
                }
            }
            preferencesVisible -> {
                hidePreferences()
            }
        }
    }

    fun hidePreferences() {
        // The flag is cleared even when no bridge is attached.
        webBridge?.evaluateJavascript("hidePreferences();")

        preferencesVisible = false
    }

    fun isSdkUrl(url: String): Boolean {
        // A plain prefix test: any URL beginning with the base URL matches, whatever its path.
        return url.startsWith(contextHelper.sdkBaseUrl)
    }

    fun onErrorReceived(errorJson: String) {
        // Gson throws on malformed JSON, so a bad payload propagates to the caller.
        val errorLoadingResource: ErrorLoadingResource =
            gson.fromJson(errorJson, ErrorLoadingResource::class.java)

        // Errors with any other message are ignored without logging.
        if (errorLoadingResource.errorMessage == "Resource failed to load") {
            var message =
                "There was an error while loading a resource: ${errorLoadingResource.url}." +
                    " This could be due to a connection issue or cached files no longer available."
            // For example, a failure while notice, preferences and vendors are all hidden closes
            // the UI and appends the dismissal note to the message.
            if (!isAnyVisible) {
                closeUi()
                message += " The UI will be dismissed."
            }
            // Later failures are only logged, so listeners receive a single error event.
            if (!errorTriggered) {
                errorTriggered = true
                dispatchEvent(ErrorEvent(message, ErrorType.ERROR_LOADING_UI_RESOURCE))
            } else {
                Log.e("Error not triggered as an error event was already triggered. $message")
            }
        }
    }

    fun closeUi() {
        navigationManager.hidePreferences()
        navigationManager.hideNotice()
        // Dropping the bridge makes later hidePreferences or hideVendors calls skip their
        // JavaScript.
        webBridge = null
    }

    /**
     * The raw configurations are inserted unquoted, so they must already be JSON literals. Only
     * scriptUrl and the language are wrapped in quotes.
     */
    fun buildInitScript(deepLinkView: Int?): String {
        return "initSdk(" +
            replaceLogoUrl(configurationRepository.rawAppConfig) + "," +
            configurationRepository.rawIabConfig + "," +
            "\"$scriptUrl\"," +
            "\"${languagesHelper.getLanguageForLocale()}\"," +
            "${organizationUserRepository.isConsentFlag}" +
            ");" +
            ConsentTokenEncoder.toJson(
                consentRepository.consentToken,
                contextHelper.packageName,
                userRepository.userId
            )
                .run {
                    // With deepLinkView 2 the script ends in openNotice(token, { deepLinkView: 2
                    // }); with null it ends in openNotice(token);.
                    deepLinkView?.let {
                        "openNotice($this, { deepLinkView: $deepLinkView });"
                    } ?: "openNotice($this);"
                }
    }

    fun markWebSdkCached() {
        // Writes the key only on the first call, so repeated page loads log and store it once.
        if (!isWebSdkCached) {
            Log.d("Didomi Web SDK was successfully set in WebView cache")
            sharedPreferences.edit { putBoolean("Didomi_WebSdk_Cached", true) }
        }
    }

    // Private methods
    private fun hideVendors() {
        webBridge?.evaluateJavascript("hideVendors();")

        vendorsVisible = false
    }

    /**
     * Returns true, allowing navigationManager to hide preferences, when the configuration permits
     * closing or nothing has changed.
     */
    private fun shouldShowNotice(): Boolean {
        // Preferences may be closed when the configuration allows it or when no status was changed
        return configurationRepository.loadedAppConfig.preferences.canCloseWhenConsentIsMissing ||
            !consentRepository.hasAnyStatusChanges()
    }

    private fun replaceLogoUrl(config: String): String {
        // The lazy .*? stops at the first closing quote. replaceAll rewrites every logoUrl entry,
        // so "logoUrl": "a.png" becomes "logoUrl":"" followed by logoSource and a quote.
        // logoSource is not escaped.
        val p = Pattern.compile("\"logoUrl\":\\s*\".*?\"")

        val replacementText = "\"logoUrl\":\"" + logoProvider.logoSource + "\""

        return p.matcher(config).replaceAll(replacementText)
    }

    fun saveConsentStatus(statusStr: String) {
        val userStatus = gson.fromJson(statusStr, UserStatus::class.java)

        // The eight lists are passed in the order purposes consent, purposes legitimate interest,
        // vendors consent, vendors legitimate interest, each enabled then disabled. The last two
        // arguments are fixed.
        val userStatusParameters = UserStatusParameters(
            userStatus.purposes.consent.enabled,
            userStatus.purposes.consent.disabled,
            userStatus.purposes.legitimateInterest.enabled,
            userStatus.purposes.legitimateInterest.disabled,
            userStatus.vendors.consent.enabled,
            userStatus.vendors.consent.disabled,
            userStatus.vendors.legitimateInterest.enabled,
            userStatus.vendors.legitimateInterest.disabled,
            true,
            "click"
        )
        consentRepository.saveConsentParameters(userStatusParameters)
    }

    fun dispatchEvent(event: Event) {
        eventsRepository.triggerEvent(event)
    }

    companion object
}
