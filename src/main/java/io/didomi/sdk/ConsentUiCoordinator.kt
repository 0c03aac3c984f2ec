package io.didomi.sdk

import android.app.Activity
import android.content.SharedPreferences
import android.os.Handler
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent

internal class ConsentUiCoordinator(
    private val configurationRepository: ConfigLoader,
    private val eventsRepository: EventManager,
    private val apiEventsRepository: ApiEventsRepository,
    private val consentRepository: ConsentRepository,
    private val uiProvider: ConsentToggle,
    private val userChoicesInfoProvider: ConsentStateHolder,
    private val sharedPreferences: SharedPreferences
) {

    fun showNotice(activity: FragmentActivity?) {
        if (activity == null) {
            Log.w("Activity passed to showNotice is null")
            return
        }

        if (consentRepository.shouldAskConsent()) {
            forceShowNotice(activity)
        }

        // Runs whether or not the notice was shown above.
        scheduleNoticeCheck(activity)
    }

    /**
     * Force showing the notice on the given [FragmentActivity]
     * @param activity the [FragmentActivity] that will be used to build the notice UI;
     * if it is null, a warning is logged and nothing is shown
     *
     * If the preferences are set to be displayed, they will be shown as well
     */
    fun forceShowNotice(activity: FragmentActivity?) {
        // Runs before the null check, so the token is refreshed even when activity is null.
        consentRepository.refreshToken()

        if (activity == null) {
            Log.w("Activity passed to forceShowNotice is null")
            return
        }

        if (configurationRepository.isNoneRegulation) {
            Log.w("Cannot show notice when regulation is NONE")
            return
        }

        // ShowNoticeEvent is triggered here only when isCmpAllowed is false.
        if (!configurationRepository.isCmpAllowed) {
            // Notify now that the notice should be shown
            eventsRepository.triggerEvent(ShowNoticeEvent())
        }

        // Display, preferences and reporting are checked independently; preferences can open even
        // when notice display is disabled.
        if (configurationRepository.getAppConfig().notice.isDisplayEnabled) {
            uiProvider.show(activity)
        }

        if (configurationRepository.getAppConfig().preferences.isShownWithNotice) {
            showPreferences(activity)
        }

        // Reported even when neither the notice nor the preferences were displayed.
        apiEventsRepository.reportNoticeShown()
    }

    fun showNoticeFragment(parentFragmentManager: FragmentManager) {
        VendorsFragment.showVendors(parentFragmentManager)
    }

    fun hideNotice() {
        eventsRepository.triggerEvent(HideNoticeEvent())
        uiProvider.hide()
    }

    /**
     * Shows the preferences on the given [FragmentActivity]
     * @param activity The [FragmentActivity] that will display the preferences View
     * @param subScreenType the optional sub screen that should be displayed
     *
     * If sub-screen is Vendors and if vendors are disabled, this method logs a warning and does nothing
     */
    fun showPreferences(activity: FragmentActivity?, subScreenType: VendorFilter = VendorFilter.None) {
        if (activity == null) {
            Log.w("Activity passed to showPreferences is null")
            return
        }
        // Only the Vendors sub-screen is blocked; other sub-screens open regardless.
        if (subScreenType == VendorFilter.Vendors && !configurationRepository.getAppConfig().isConsentEnabled()) {
            Log.w("Cannot open Vendors sub screen when vendor layer is disabled")
            return
        }

        if (!configurationRepository.isCmpAllowed) {
            // Notify now that the preferences should be shown
            eventsRepository.triggerEvent(ShowPreferencesEvent())
        }
        uiProvider.showSubScreen(activity, subScreenType)
    }

    fun showPreferencesFragment(parentFragmentManager: FragmentManager) {
        StorageDisclosureDialog.show(parentFragmentManager)
    }

    fun hidePreferences() {
        // && binds tighter than ||: the event fires when the CMP is not allowed, or when
        // uiProvider is a PreferencesNoticeController with preferences visible.
        if (!configurationRepository.isCmpAllowed || uiProvider as? PreferencesNoticeController != null && (uiProvider as PreferencesNoticeController).isPreferencesVisible
        ) {
            // Notify now that the preferences should be hidden
            eventsRepository.triggerEvent(HidePreferencesEvent())
        }
        uiProvider.hideSubScreen()

        // Clear the current choices in memory
        userChoicesInfoProvider.reset()
    }

    private fun scheduleNoticeCheck(activity: Activity) {
        // Warm-up happens only when the notice should show and neither the notice nor a sub-screen
        // is shown yet.
        if (uiProvider.shouldShow(sharedPreferences) && !uiProvider.shownFlow.value && !uiProvider.subScreenFlow.value) {
            val handler = Handler(activity.mainLooper)
            // Posting to the main looper creates the WebView on the UI thread, after the current
            // message finishes.
            handler.post { warmUpWebView(activity) }
        }
    }

    companion object {
        fun warmUpWebView(activity: Activity) {
            prefetchWebView(activity)
        }

        private fun prefetchWebView(activity: Activity) {
            WebView(activity).loadUrl(WebViewLoader.PAGE_URL)
        }
    }
}
