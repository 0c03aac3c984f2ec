/*
 * Fans SDK events out to registered listeners through a Handler, which uses the main looper by
 * default, and notifies per-vendor listeners when a vendor's enabled state changes. triggerEvent
 * rejects event types it does not recognise and posts the rest to dispatchToListeners, which maps
 * each Event subclass to the matching DidomiEventListener callback. After a ready or error event,
 * listeners that implement InitializationEventListener are unregistered. Both listener sets are
 * copy-on-write, so dispatch iterates a snapshot while listeners are added or removed, even from
 * inside a callback. updateVendorStatuses runs synchronously on the caller's thread and calls a
 * vendor listener only when the stored enabled value differs from the new status.
 */
package io.didomi.sdk

import android.os.Handler
import android.os.Looper
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.DcsSignatureErrorEvent
import io.didomi.sdk.events.DcsSignatureReadyEvent
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.InitializationEventListener
import io.didomi.sdk.events.IntegrationErrorEvent
import io.didomi.sdk.events.LanguageUpdateFailedEvent
import io.didomi.sdk.events.LanguageUpdatedEvent
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.NoticeClickMoreInfoEvent
import io.didomi.sdk.events.NoticeClickPrivacyPolicyEvent
import io.didomi.sdk.events.NoticeClickViewSPIPurposesEvent
import io.didomi.sdk.events.NoticeClickViewVendorsEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickCategoryAgreeEvent
import io.didomi.sdk.events.PreferencesClickCategoryDisagreeEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickPurposeAgreeEvent
import io.didomi.sdk.events.PreferencesClickPurposeDisagreeEvent
import io.didomi.sdk.events.PreferencesClickResetAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickSPICategoryAgreeEvent
import io.didomi.sdk.events.PreferencesClickSPICategoryDisagreeEvent
import io.didomi.sdk.events.PreferencesClickSPIPurposeAgreeEvent
import io.didomi.sdk.events.PreferencesClickSPIPurposeDisagreeEvent
import io.didomi.sdk.events.PreferencesClickSPIPurposeSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickVendorAgreeEvent
import io.didomi.sdk.events.PreferencesClickVendorDisagreeEvent
import io.didomi.sdk.events.PreferencesClickVendorSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickViewPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewSPIPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.events.ReadyEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent
import io.didomi.sdk.events.SyncDoneEvent
import io.didomi.sdk.events.SyncErrorEvent
import io.didomi.sdk.events.SyncReadyEvent
import io.didomi.sdk.events.SyncUserChangedEvent
import io.didomi.sdk.functionalinterfaces.DidomiEventListener
import io.didomi.sdk.functionalinterfaces.DidomiVendorStatusListener
import io.didomi.sdk.models.CurrentUserStatus
import java.util.concurrent.CopyOnWriteArraySet

/**
 * JvmOverloads gives Java callers a no-argument constructor; the Handler decides which thread
 * every event callback runs on, so passing a Handler on another looper moves all listener calls to
 * that thread.
 */
internal open class EventManager @JvmOverloads constructor(
    private val handler: Handler = Handler(Looper.getMainLooper())
) {

    /**
     * A CopyOnWriteArraySet rejects duplicates by equality and iterates over a snapshot, so the
     * removal done during dispatch cannot throw ConcurrentModificationException and does not
     * affect the loop in progress.
     */
    open val eventListeners: MutableSet<DidomiEventListener> = CopyOnWriteArraySet()
    /**
     * Each entry keeps a mutable enabled value that updateVendorStatuses overwrites in place, so
     * the set holds the last state reported to each listener.
     */
    open val vendorStatusListeners: MutableSet<VendorStatusListener> = CopyOnWriteArraySet()

    /**
     * Returns the Set.add result: false when the same listener is already registered, and it is
     * then not added twice.
     */
    open fun addEventListener(listener: DidomiEventListener) = eventListeners.add(listener)

    open fun removeEventListener(listener: DidomiEventListener) = eventListeners.remove(listener)

    /**
     * Triggers an event to the subscribed listeners.
     * Note that ready and error events automatically remove listeners of type
     * [InitializationEventListener] after execution.
     */
    @Synchronized
    open fun triggerEvent(event: Event) {
        // The check runs before posting, so a rejected event never reaches the handler queue. The
        // lock covers only this check and the post; the dispatch itself runs later on the handler
        // thread, outside the lock.
        if (isUnknownEvent(event)) {
            Log.e("Unable to trigger event of unknown type ${event::class.java.name}")
            return
        }

        // Posting is asynchronous: triggerEvent returns before any listener runs, and events
        // posted to the same handler are dispatched in the order they were triggered.
        handler.post { dispatchToListeners(event) }
    }

    /**
     * enabled is the starting state used for the first comparison. Example: registered with
     * enabled = null, a status with enabled = true differs, so the listener fires and the entry
     * becomes true; a later status with true does not fire it again.
     */
    open fun addVendorStatusListener(vendorId: String, enabled: Boolean?, listener: DidomiVendorStatusListener): Boolean {
        return vendorStatusListeners.add(VendorStatusListener(vendorId, enabled, listener))
    }

    open fun removeVendorStatusListeners(vendorId: String): Boolean {
        // Removes every entry registered for this vendor id, whatever its listener; returns true
        // if at least one entry was removed.
        return vendorStatusListeners.removeIf { it.id == vendorId }
    }

    /**
     * Unlike triggerEvent, this does not go through the handler, so vendor callbacks run on
     * whatever thread calls this method.
     */
    open fun updateVendorStatuses(currentUserStatus: CurrentUserStatus) {
        vendorStatusListeners.forEach { vendorStatusEntry ->
            // Retrieve the vendor status
            val vendorStatus = currentUserStatus.vendors[vendorStatusEntry.id]
            // Vendors missing from the status map are skipped and keep their stored state; only a
            // change from the stored value triggers a call.
            if (vendorStatus != null && vendorStatus.enabled != vendorStatusEntry.enabled) {
                // Trigger the listener
                vendorStatusEntry.listener.onVendorStatusChanged(vendorStatus)
                // Update the entry state
                vendorStatusEntry.enabled = vendorStatus.enabled
            }
        }
    }

    /**
     * This list has to match the branches in dispatchToListeners: an Event subclass handled there
     * but not listed here is rejected and never dispatched, and one listed here but not handled
     * there is posted yet reaches no callback.
     */
    private fun isUnknownEvent(event: Event): Boolean {
        return !(event is ConsentChangedEvent
                || event is ErrorEvent
                || event is ReadyEvent
                || event is HideNoticeEvent
                || event is ShowNoticeEvent
                || event is NoticeClickAgreeEvent
                || event is NoticeClickDisagreeEvent
                || event is NoticeClickViewVendorsEvent
                || event is NoticeClickViewSPIPurposesEvent
                || event is NoticeClickMoreInfoEvent
                || event is NoticeClickPrivacyPolicyEvent
                || event is HidePreferencesEvent
                || event is ShowPreferencesEvent
                || event is PreferencesClickViewPurposesEvent
                || event is PreferencesClickViewVendorsEvent
                || event is PreferencesClickViewSPIPurposesEvent
                || event is PreferencesClickAgreeToAllEvent
                || event is PreferencesClickDisagreeToAllEvent
                || event is PreferencesClickAgreeToAllPurposesEvent
                || event is PreferencesClickDisagreeToAllPurposesEvent
                || event is PreferencesClickResetAllPurposesEvent
                || event is PreferencesClickPurposeAgreeEvent
                || event is PreferencesClickPurposeDisagreeEvent
                || event is PreferencesClickCategoryAgreeEvent
                || event is PreferencesClickCategoryDisagreeEvent
                || event is PreferencesClickSaveChoicesEvent
                || event is PreferencesClickAgreeToAllVendorsEvent
                || event is PreferencesClickDisagreeToAllVendorsEvent
                || event is PreferencesClickVendorAgreeEvent
                || event is PreferencesClickVendorDisagreeEvent
                || event is PreferencesClickVendorSaveChoicesEvent
                || event is PreferencesClickSPIPurposeAgreeEvent
                || event is PreferencesClickSPIPurposeDisagreeEvent
                || event is PreferencesClickSPICategoryAgreeEvent
                || event is PreferencesClickSPICategoryDisagreeEvent
                || event is PreferencesClickSPIPurposeSaveChoicesEvent
                || event is SyncUserChangedEvent
                || event is SyncDoneEvent
                || event is SyncReadyEvent
                || event is SyncErrorEvent
                || event is LanguageUpdatedEvent
                || event is LanguageUpdateFailedEvent
                || event is DcsSignatureErrorEvent
                || event is DcsSignatureReadyEvent
                || event is IntegrationErrorEvent)
    }

    /**
     * Marks the two event types after which InitializationEventListener instances are dropped.
     */
    private fun isReadyOrError(event: Event): Boolean {
        return event is ReadyEvent || event is ErrorEvent
    }

    /**
     * Runs on the handler thread. Each listener gets the callback for this event and may then be
     * unregistered, before the loop moves on to the next listener.
     */
    private fun dispatchToListeners(event: Event) {
        for (eventListener in eventListeners) {
            // Used as a statement, so this when need not be exhaustive; an unmatched subclass
            // would produce no call, which is why triggerEvent filters unknown types before
            // posting.
            when (event) {
                is ConsentChangedEvent -> eventListener.consentChanged(event)
                is ErrorEvent -> eventListener.error(event)
                is ReadyEvent -> eventListener.ready(event)
                is HideNoticeEvent -> eventListener.hideNotice(event)
                is ShowNoticeEvent -> eventListener.showNotice(event)
                is NoticeClickAgreeEvent -> eventListener.noticeClickAgree(event)
                is NoticeClickDisagreeEvent -> eventListener.noticeClickDisagree(event)
                is NoticeClickMoreInfoEvent -> eventListener.noticeClickMoreInfo(event)
                is NoticeClickPrivacyPolicyEvent -> eventListener.noticeClickPrivacyPolicy(event)
                is NoticeClickViewVendorsEvent -> eventListener.noticeClickViewVendors(event)
                is NoticeClickViewSPIPurposesEvent -> eventListener.noticeClickViewSPIPurposes(event)
                is HidePreferencesEvent -> eventListener.hidePreferences(event)
                is ShowPreferencesEvent -> eventListener.showPreferences(event)
                is PreferencesClickViewPurposesEvent -> eventListener.preferencesClickViewPurposes(event)
                is PreferencesClickViewVendorsEvent -> eventListener.preferencesClickViewVendors(event)
                is PreferencesClickViewSPIPurposesEvent -> eventListener.preferencesClickViewSPIPurposes(event)
                is PreferencesClickAgreeToAllEvent -> eventListener.preferencesClickAgreeToAll(event)
                is PreferencesClickDisagreeToAllEvent -> eventListener.preferencesClickDisagreeToAll(event)
                is PreferencesClickAgreeToAllPurposesEvent -> eventListener.preferencesClickAgreeToAllPurposes(event)
                is PreferencesClickDisagreeToAllPurposesEvent -> eventListener.preferencesClickDisagreeToAllPurposes(event)
                is PreferencesClickResetAllPurposesEvent -> eventListener.preferencesClickResetAllPurposes(event)
                is PreferencesClickPurposeAgreeEvent -> eventListener.preferencesClickPurposeAgree(event)
                is PreferencesClickPurposeDisagreeEvent -> eventListener.preferencesClickPurposeDisagree(event)
                is PreferencesClickCategoryAgreeEvent -> eventListener.preferencesClickCategoryAgree(event)
                is PreferencesClickCategoryDisagreeEvent -> eventListener.preferencesClickCategoryDisagree(event)
                is PreferencesClickSaveChoicesEvent -> eventListener.preferencesClickSaveChoices(event)
                is PreferencesClickAgreeToAllVendorsEvent -> eventListener.preferencesClickAgreeToAllVendors(event)
                is PreferencesClickDisagreeToAllVendorsEvent -> eventListener.preferencesClickDisagreeToAllVendors(event)
                is PreferencesClickVendorAgreeEvent -> eventListener.preferencesClickVendorAgree(event)
                is PreferencesClickVendorDisagreeEvent -> eventListener.preferencesClickVendorDisagree(event)
                is PreferencesClickVendorSaveChoicesEvent -> eventListener.preferencesClickVendorSaveChoices(event)
                is PreferencesClickSPIPurposeAgreeEvent -> eventListener.preferencesClickSPIPurposeAgree(event)
                is PreferencesClickSPIPurposeDisagreeEvent -> eventListener.preferencesClickSPIPurposeDisagree(event)
                is PreferencesClickSPICategoryAgreeEvent -> eventListener.preferencesClickSPICategoryAgree(event)
                is PreferencesClickSPICategoryDisagreeEvent -> eventListener.preferencesClickSPICategoryDisagree(event)
                is PreferencesClickSPIPurposeSaveChoicesEvent -> eventListener.preferencesClickSPIPurposeSaveChoices(event)
                is SyncUserChangedEvent -> eventListener.syncUserChanged(event)
                is SyncDoneEvent -> eventListener.syncDone(event)
                is SyncReadyEvent -> eventListener.syncReady(event)
                is SyncErrorEvent -> eventListener.syncError(event)
                is LanguageUpdatedEvent -> eventListener.languageUpdated(event)
                is LanguageUpdateFailedEvent -> eventListener.languageUpdateFailed(event)
                is DcsSignatureErrorEvent -> eventListener.dcsSignatureError(event)
                is DcsSignatureReadyEvent -> eventListener.dcsSignatureReady(event)
                is IntegrationErrorEvent -> eventListener.integrationError(event)
            }
            // Removal comes after the callback, so such a listener still receives the ready or
            // error event itself. Example: it gets a ConsentChangedEvent, then a ReadyEvent and is
            // removed, and a later ErrorEvent is no longer delivered to it.
            if (isReadyOrError(event) && eventListener is InitializationEventListener) {
                // We remove the event listeners that
                // expect to receive a single call
                removeEventListener(eventListener)
            }
        }
    }

}
