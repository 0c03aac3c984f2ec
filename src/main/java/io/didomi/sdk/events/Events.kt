/*
 * Defines the events the SDK hands to its listeners: an abstract base, the kinds of error, and one
 * class per event. Events that only signal that something happened carry no fields, while the
 * others carry the message, id or status a listener needs to act on. Each event class is received
 * by the method with the matching name in DidomiEventListener.
 */
package io.didomi.sdk.events

/** An event the SDK sends to its [io.didomi.sdk.functionalinterfaces.DidomiEventListener]s. */
abstract class Event

/** Kinds of [ErrorEvent]. */
enum class ErrorType { CONFIG_FILE_ERROR, ERROR_LOADING_UI_RESOURCE, INVALID_API_KEY, NULL_PROPERTY, WEB_SDK_ERROR, SDK_ERROR }

class ErrorEvent @JvmOverloads constructor(val errorMessage: String, val type: ErrorType = ErrorType.SDK_ERROR, val cause: Throwable? = null) : Event()

/**
 * Both name and message are required and non-null.
 */
class IntegrationErrorEvent(val name: String, val message: String) : Event()

class LanguageUpdatedEvent(val languageCode: String) : Event()

class LanguageUpdateFailedEvent(val reason: String) : Event()

/**
 * userId is nullable, so a listener must handle the case where no user id is given.
 */
class SyncUserChangedEvent(val userId: String?) : Event()

class SyncDoneEvent(val organizationUserId: String?) : Event()

/**
 * error may be null, so a listener cannot count on a message being present.
 */
class SyncErrorEvent(val error: String?) : Event()

/** [syncAcknowledged] tells whether the `sync.acknowledged` API event is sent. */
class SyncReadyEvent(val organizationUserId: String?, val statusApplied: Boolean, val syncAcknowledged: () -> Boolean) : Event()

/**
 * These events carry no fields, so a listener can tell them apart only by their class and by the
 * method that receives them.
 */
class ConsentChangedEvent : Event()
class ReadyEvent : Event()
class HideNoticeEvent : Event()
class ShowNoticeEvent : Event()
class NoticeClickAgreeEvent : Event()
class NoticeClickDisagreeEvent : Event()
class NoticeClickMoreInfoEvent : Event()
class NoticeClickPrivacyPolicyEvent : Event()
class NoticeClickViewVendorsEvent : Event()
class NoticeClickViewSPIPurposesEvent : Event()
class HidePreferencesEvent : Event()
class ShowPreferencesEvent : Event()
class PreferencesClickViewPurposesEvent : Event()
class PreferencesClickViewVendorsEvent : Event()
class PreferencesClickViewSPIPurposesEvent : Event()
class PreferencesClickAgreeToAllEvent : Event()
class PreferencesClickDisagreeToAllEvent : Event()
class PreferencesClickAgreeToAllPurposesEvent : Event()
class PreferencesClickDisagreeToAllPurposesEvent : Event()
class PreferencesClickResetAllPurposesEvent : Event()
class PreferencesClickSaveChoicesEvent : Event()
class PreferencesClickAgreeToAllVendorsEvent : Event()
class PreferencesClickDisagreeToAllVendorsEvent : Event()
class PreferencesClickVendorSaveChoicesEvent : Event()
class PreferencesClickSPIPurposeSaveChoicesEvent : Event()
class DcsSignatureErrorEvent : Event()
class DcsSignatureReadyEvent : Event()

/**
 * Each of these carries the id of the purpose, category or vendor that was clicked, as a plain
 * String.
 */
class PreferencesClickPurposeAgreeEvent(val purposeId: String) : Event()
class PreferencesClickPurposeDisagreeEvent(val purposeId: String) : Event()
class PreferencesClickCategoryAgreeEvent(val categoryId: String) : Event()
class PreferencesClickCategoryDisagreeEvent(val categoryId: String) : Event()
class PreferencesClickVendorAgreeEvent(val vendorId: String) : Event()
class PreferencesClickVendorDisagreeEvent(val vendorId: String) : Event()
class PreferencesClickSPIPurposeAgreeEvent(val purposeId: String) : Event()
class PreferencesClickSPIPurposeDisagreeEvent(val purposeId: String) : Event()
class PreferencesClickSPICategoryAgreeEvent(val categoryId: String) : Event()
class PreferencesClickSPICategoryDisagreeEvent(val categoryId: String) : Event()
