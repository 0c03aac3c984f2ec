/*
 * Receives calls from JavaScript running in a WebView and forwards each one to
 * ConsentNoticeManager. Android invokes @JavascriptInterface methods on a WebView background
 * thread, not on the main thread. Most methods wrap the call in a matching event and dispatch it.
 * Some also update the manager's noticeVisible, preferencesVisible or vendorsVisible flags, close
 * the UI, save a consent status or mark the web SDK cached. Calls arrive in whatever order the
 * page sends them, so each flag holds whatever the last relevant callback set.
 */
package io.didomi.sdk

import android.webkit.JavascriptInterface

import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.ErrorType
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.NoticeClickMoreInfoEvent
import io.didomi.sdk.events.NoticeClickViewVendorsEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickCategoryAgreeEvent
import io.didomi.sdk.events.PreferencesClickCategoryDisagreeEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickPurposeAgreeEvent
import io.didomi.sdk.events.PreferencesClickPurposeDisagreeEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickVendorAgreeEvent
import io.didomi.sdk.events.PreferencesClickVendorDisagreeEvent
import io.didomi.sdk.events.PreferencesClickVendorSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent

internal class JavascriptEventBridge(private val model: ConsentNoticeManager) {

    @JavascriptInterface
    fun onConsentChanged(status: String) {
        // The status string is passed on unparsed; the manager decides what to do with its format.
        model.saveConsentStatus(status)
    }

    @JavascriptInterface
    fun onDismissPreferences() {
        // The UI is closed before the flag is cleared. Unlike onPreferencesHidden, no
        // HidePreferencesEvent is dispatched here.
        model.closeUi()
        model.preferencesVisible = false
    }

    @JavascriptInterface
    fun onError(id: String, reason: String) {
        // Id and reason are joined with " - ". For example, id "E1" and reason "timeout" give the
        // message "E1 - timeout".
        model.dispatchEvent(ErrorEvent("$id - $reason", ErrorType.WEB_SDK_ERROR))
    }

    @JavascriptInterface
    fun onErrorLoadingResource(errorJson: String) {
        // The raw JSON text goes to the manager without being parsed here.
        model.onErrorReceived(errorJson)
    }

    @JavascriptInterface
    fun onNoticeClickAgree() {
        model.dispatchEvent(NoticeClickAgreeEvent())
    }

    @JavascriptInterface
    fun onNoticeClickDisagree() {
        model.dispatchEvent(NoticeClickDisagreeEvent())
    }

    @JavascriptInterface
    fun onNoticeClickMoreInfo() {
        model.dispatchEvent(NoticeClickMoreInfoEvent())
    }

    @JavascriptInterface
    fun onNoticeClickViewVendors() {
        // The flag is set before dispatch, so listeners handling the event already see
        // vendorsVisible as true.
        model.vendorsVisible = true
        model.dispatchEvent(NoticeClickViewVendorsEvent())
    }

    @JavascriptInterface
    fun onNoticeHidden() {
        // Closes the UI, then clears the notice flag; no hide event is dispatched from this
        // method.
        model.closeUi()
        model.noticeVisible = false
    }

    @JavascriptInterface
    fun onNoticeShown() {
        // The flag is set first, so ShowNoticeEvent listeners see the notice as visible.
        model.noticeVisible = true
        model.dispatchEvent(ShowNoticeEvent())
    }

    @JavascriptInterface
    fun onPreferencesClickAgreeToAll() {
        model.dispatchEvent(PreferencesClickAgreeToAllEvent())
    }

    @JavascriptInterface
    fun onPreferencesClickCategoryAgree(categoryId: String) {
        model.dispatchEvent(PreferencesClickCategoryAgreeEvent(categoryId))
    }

    @JavascriptInterface
    fun onPreferencesClickCategoryDisagree(categoryId: String) {
        model.dispatchEvent(PreferencesClickCategoryDisagreeEvent(categoryId))
    }

    @JavascriptInterface
    fun onPreferencesClickDisagreeToAll() {
        model.dispatchEvent(PreferencesClickDisagreeToAllEvent())
    }

    @JavascriptInterface
    fun onPreferencesClickPurposeAgree(purposeId: String) {
        model.dispatchEvent(PreferencesClickPurposeAgreeEvent(purposeId))
        // Only the purpose agree and disagree callbacks mark the web SDK cached, and only after
        // the event is dispatched.
        model.markWebSdkCached()
    }

    @JavascriptInterface
    fun onPreferencesClickPurposeDisagree(purposeId: String) {
        model.dispatchEvent(PreferencesClickPurposeDisagreeEvent(purposeId))
        model.markWebSdkCached()
    }

    @JavascriptInterface
    fun onPreferencesClickSaveChoices() {
        model.dispatchEvent(PreferencesClickSaveChoicesEvent())
    }

    @JavascriptInterface
    fun onPreferencesClickVendorAgree(vendorId: String) {
        model.dispatchEvent(PreferencesClickVendorAgreeEvent(vendorId))
    }

    @JavascriptInterface
    fun onPreferencesClickVendorDisagree(vendorId: String) {
        model.dispatchEvent(PreferencesClickVendorDisagreeEvent(vendorId))
    }

    @JavascriptInterface
    fun onPreferencesClickVendorSaveChoices() {
        // Saving vendor choices clears vendorsVisible. The two view-vendors callbacks are the ones
        // that set it back to true.
        model.vendorsVisible = false
        model.dispatchEvent(PreferencesClickVendorSaveChoicesEvent())
    }

    @JavascriptInterface
    fun onPreferencesClickViewVendors() {
        model.vendorsVisible = true
        model.dispatchEvent(PreferencesClickViewVendorsEvent())
    }

    @JavascriptInterface
    fun onPreferencesHidden() {
        // This mirrors onPreferencesShown: the flag changes before the event goes out.
        model.preferencesVisible = false
        model.dispatchEvent(HidePreferencesEvent())
    }

    @JavascriptInterface
    fun onPreferencesShown() {
        model.preferencesVisible = true
        model.dispatchEvent(ShowPreferencesEvent())
    }
}
