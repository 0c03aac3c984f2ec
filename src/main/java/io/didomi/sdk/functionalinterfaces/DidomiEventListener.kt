/*
 * Declares one callback per SDK event, each taking the matching event class from the events
 * package. Every method has an empty default body, so an implementer, or a subclass of
 * EventListener, overrides only the events it cares about and the rest are ignored. An event added
 * to the SDK needs a method here with a default body, or every existing implementer would have to
 * be changed.
 */
package io.didomi.sdk.functionalinterfaces

import io.didomi.sdk.events.*

/** Receives the SDK's events; every method does nothing unless overridden. */
interface DidomiEventListener {
    // Carries no data; the listener reads the new consent state from the SDK itself.
    fun consentChanged(event: ConsentChangedEvent) {}
    // The event's type groups the failure, and its cause is null unless a Throwable was passed in.
    fun error(event: ErrorEvent) {}
    // A listener that extends InitializationEventListener is removed after the first ready or
    // error event it receives.
    fun ready(event: ReadyEvent) {}
    fun hideNotice(event: HideNoticeEvent) {}
    fun showNotice(event: ShowNoticeEvent) {}
    // The notice-click callbacks report buttons only; their events carry no fields.
    fun noticeClickAgree(event: NoticeClickAgreeEvent) {}
    fun noticeClickDisagree(event: NoticeClickDisagreeEvent) {}
    fun noticeClickMoreInfo(event: NoticeClickMoreInfoEvent) {}
    fun noticeClickPrivacyPolicy(event: NoticeClickPrivacyPolicyEvent) {}
    fun noticeClickViewVendors(event: NoticeClickViewVendorsEvent) {}
    fun noticeClickViewSPIPurposes(event: NoticeClickViewSPIPurposesEvent) {}
    fun hidePreferences(event: HidePreferencesEvent) {}
    fun showPreferences(event: ShowPreferencesEvent) {}
    fun preferencesClickViewPurposes(event: PreferencesClickViewPurposesEvent) {}
    fun preferencesClickViewVendors(event: PreferencesClickViewVendorsEvent) {}
    fun preferencesClickViewSPIPurposes(event: PreferencesClickViewSPIPurposesEvent) {}
    fun preferencesClickAgreeToAll(event: PreferencesClickAgreeToAllEvent) {}
    fun preferencesClickDisagreeToAll(event: PreferencesClickDisagreeToAllEvent) {}
    fun preferencesClickAgreeToAllPurposes(event: PreferencesClickAgreeToAllPurposesEvent) {}
    fun preferencesClickDisagreeToAllPurposes(event: PreferencesClickDisagreeToAllPurposesEvent) {}
    fun preferencesClickResetAllPurposes(event: PreferencesClickResetAllPurposesEvent) {}
    // From here the per-item callbacks receive the clicked purpose, category or vendor id through
    // their events.
    fun preferencesClickPurposeAgree(event: PreferencesClickPurposeAgreeEvent) {}
    fun preferencesClickPurposeDisagree(event: PreferencesClickPurposeDisagreeEvent) {}
    fun preferencesClickCategoryAgree(event: PreferencesClickCategoryAgreeEvent) {}
    fun preferencesClickCategoryDisagree(event: PreferencesClickCategoryDisagreeEvent) {}
    fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent) {}
    fun preferencesClickAgreeToAllVendors(event: PreferencesClickAgreeToAllVendorsEvent) {}
    fun preferencesClickDisagreeToAllVendors(event: PreferencesClickDisagreeToAllVendorsEvent) {}
    fun preferencesClickVendorAgree(event: PreferencesClickVendorAgreeEvent) {}
    fun preferencesClickVendorDisagree(event: PreferencesClickVendorDisagreeEvent) {}
    fun preferencesClickVendorSaveChoices(event: PreferencesClickVendorSaveChoicesEvent) {}
    fun preferencesClickSPIPurposeAgree(event: PreferencesClickSPIPurposeAgreeEvent) {}
    fun preferencesClickSPIPurposeDisagree(event: PreferencesClickSPIPurposeDisagreeEvent) {}
    fun preferencesClickSPICategoryAgree(event: PreferencesClickSPICategoryAgreeEvent) {}
    fun preferencesClickSPICategoryDisagree(event: PreferencesClickSPICategoryDisagreeEvent) {}
    fun preferencesClickSPIPurposeSaveChoices(event: PreferencesClickSPIPurposeSaveChoicesEvent) {}
    // The event's userId may be null.
    fun syncUserChanged(event: SyncUserChangedEvent) {}
    fun syncDone(event: SyncDoneEvent) {}
    // syncAcknowledged is a function rather than a value, so its answer is computed only when the
    // listener calls it.
    fun syncReady(event: SyncReadyEvent) {}
    // The event's error may be null.
    fun syncError(event: SyncErrorEvent) {}
    fun languageUpdated(event: LanguageUpdatedEvent) {}
    // The event carries a reason string explaining why the language was not changed.
    fun languageUpdateFailed(event: LanguageUpdateFailedEvent) {}
    // Both DCS callbacks receive events that carry no data.
    fun dcsSignatureError(event: DcsSignatureErrorEvent) {}
    fun dcsSignatureReady(event: DcsSignatureReadyEvent) {}
    // Receives the integration's name and message as two separate non-null strings.
    fun integrationError(event: IntegrationErrorEvent) {}
}
