package se.synenia.media.reader.web.model

/**
 * Error codes of a modal's answer to the page.
 */
object ModalResponse {
    const val ERROR_SUBSCRIPTION_REQUIRED = "subscription_required"
    const val ERROR_SUBSCRIPTION_INFO_UNAVAILABLE = "subscription_info_unavailable"
}
