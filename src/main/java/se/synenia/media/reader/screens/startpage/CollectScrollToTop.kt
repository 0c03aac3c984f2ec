/*
 * Collects scroll-to-top events into a ScrollToTopCollector. A SharedFlow never completes, so this
 * suspends until it is cancelled.
 */
package se.synenia.media.reader.screens.startpage

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.SharedFlow

private suspend fun collectScrollToTop(
    scrollToTopEvents: SharedFlow<Unit>,
    contentListState: LazyListState
) {
    scrollToTopEvents.collect(ScrollToTopCollector(contentListState))
}
