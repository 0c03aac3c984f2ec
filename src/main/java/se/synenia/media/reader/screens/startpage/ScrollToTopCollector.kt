/*
 * A flow collector that jumps the list to its first item, without animation, for every emitted
 * Unit.
 */
package se.synenia.media.reader.screens.startpage

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector

class ScrollToTopCollector(private val contentListState: LazyListState) :
    FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        contentListState.scrollToItem(0)
    }
}
