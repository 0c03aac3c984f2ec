/*
 * The screen is Loading until the processor has fetched the settings and built the titles, and
 * then Loaded with the list and the user's choices.
 */
package se.synenia.media.reader.screens.settings.automaticdownload.state

import se.synenia.media.reader.screens.settings.automaticdownload.entity.AutomaticDownloadTitle

sealed interface AutomaticDownloadsState {
    data object Loading : AutomaticDownloadsState

    /** userTitlesSubscriptions holds the user's unsaved choices by title id. */
    data class Loaded(
        val titles: List<AutomaticDownloadTitle>,
        val userTitlesSubscriptions: Map<Int, Boolean> = emptyMap(),
    ) : AutomaticDownloadsState
}
