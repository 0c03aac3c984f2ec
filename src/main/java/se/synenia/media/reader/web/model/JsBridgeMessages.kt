package se.synenia.media.reader.web.model

import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.consentmanagement.model.ConsentManagementReport

// Different message types (which the JS side will send to let us know what it wants)

const val TYPE_REQUEST_USER = "prenly_get_user_jwt"
const val TYPE_REQUEST_LOGIN = "prenly_login"
const val TYPE_REQUEST_LOGOUT = "prenly_logout"
const val TYPE_REQUEST_SET_COMPONENT_DATA = "prenly_set_component_data"
const val TYPE_REQUEST_SUBSCRIBE_PUSH_TOPICS = "prenly_subscribe_push_topics"
const val TYPE_REQUEST_UNSUBSCRIBE_PUSH_TOPICS = "prenly_unsubscribe_push_topics"
const val TYPE_REQUEST_GET_PUSH_TOPICS = "prenly_get_push_topics"
const val TYPE_REQUEST_CONSENTS = "prenly_get_user_consent"
const val TYPE_REQUEST_CONSENT_DIALOG = "prenly_show_user_consent_dialog"
const val TYPE_REQUEST_NO_ACCESS = "prenly_show_no_access_alert"
const val TYPE_REQUEST_AUDIO_PLAY_PAUSE = "prenly_play_pause_audio"
const val TYPE_REQUEST_AUDIO_QUEUE_DEQUEUE = "prenly_queue_dequeue_audio"
const val TYPE_REQUEST_AUDIO_STATUS = "prenly_get_audio_status"

// Different message types (which we send to JS)
const val TYPE_EVENT_USER_LOGIN = "prenly_on_user_login"
const val TYPE_EVENT_USER_LOGOUT = "prenly_on_user_logout"
const val TYPE_EVENT_COMPONENT_ITEM_VISIBLE = "prenly_on_component_item_visible"
const val TYPE_EVENT_CONSENTS_CHANGE = "prenly_on_user_consent_change"
const val TYPE_EVENT_AUDIO_STATUS = "prenly_on_audio_status_change"

// Error codes to be added to responses for rejected / failed messages/requests
const val ERROR_CODE_NOT_SUPPORTED = "not_supported"
const val ERROR_CODE_REJECTED = "rejected"
const val ERROR_CODE_LOGIN_FAILED = "login_failed"
const val ERROR_CODE_LOGOUT_FAILED = "logout_failed"
const val ERROR_CODE_SET_COMPONENT_DATA_FAILED = "set_component_data_failed"
const val ERROR_CODE_FEATURE_DISABLED = "feature_disabled"
const val ERROR_CODE_AUDIO_PLAY_PAUSE_FAILED = "play_pause_audio_failed"
const val ERROR_CODE_AUDIO_QUEUE_DEQUEUE_FAILED = "queue_dequeue_audio_failed"

// Prefix that marks an audio ID as coming from the web view, so that such IDs
// can be told apart from other audio IDs used internally.
private const val AUDIO_ID_PREFIX = "ext-wv-"

/**
 * Adds the prefix only once, so calling this again is harmless: "42" becomes "ext-wv-42", and
 * "ext-wv-42" stays as is. Blank IDs are returned unchanged.
 */
internal fun String.audioIdToInternal(): String =
    // Prefix with AUDIO_ID_PREFIX unless blank or already prefixed
    if (!isBlank() && !isWebViewAudioId()) "$AUDIO_ID_PREFIX$this" else this

/**
 * Only an exact lowercase prefix is removed, so "ext-wv-42" gives "42". Any other string,
 * including "EXT-WV-42", is returned unchanged.
 */
internal fun String.audioIdToExternal() =
    removePrefix(AUDIO_ID_PREFIX)

/**
 * A null ID is never a web view ID. The prefix check ignores case.
 */
fun String?.isWebViewAudioId() = this != null && startsWith(AUDIO_ID_PREFIX, true)

/**
 * A null or empty prenly map gives null grants rather than all-false ones. A purpose missing from
 * a non-empty map counts as not granted. Null purpose and service maps become empty maps.
 */
fun ConsentManagementReport.toUserConsent(): UserConsent = UserConsent(
    moduleType = moduleType,
    prenlyPurposeConsentsStatus = prenlyConsentsStatus?.takeIf { it.isNotEmpty() }?.let {
        UserConsent.PrenlyPurposeGrants(
            functional = it[Cmp.Purpose.FUNCTIONAL] ?: false,
            analytical = it[Cmp.Purpose.ANALYTICAL] ?: false,
            marketing = it[Cmp.Purpose.MARKETING] ?: false,
        )
    },
    tcString = tcString,
    purposeConsentsStatus = purposeConsentsStatus ?: emptyMap(),
    vendorConsentsStatus = serviceConsentsStatus ?: emptyMap(),
)

const val STATUS_AUDIO_PLAYING = "playing"

const val STATUS_AUDIO_PAUSED = "paused"

const val STATUS_AUDIO_LOADING = "loading"
