package se.synenia.media.reader.web.model

/**
 * Names of the events of the page's older message protocol.
 */
object Event {
    const val READER = "reader"
    const val COMPONENTS = "components"
    const val DISPLAY_ITEM_REQUEST = "display_item_request"
    const val READER_EVENT = "reader_event"
}
