package se.synenia.media.reader.screens.settings.automaticdownload.state

/** User intents for the automatic-downloads screen. */
sealed interface AutomaticDownloadsAction {
    data class CheckTitle(val position: Int, val checked: Boolean) : AutomaticDownloadsAction
}
