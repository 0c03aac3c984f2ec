/*
 * Jumps without animation to one item past the first visible one. With item 3 first visible, the
 * list scrolls to item 4.
 */
package se.synenia.media.reader.screens.startpage

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToNextItem(contentListState: LazyListState) {
    val nextIndex = contentListState.firstVisibleItemIndex + 1
    contentListState.scrollToItem(nextIndex)
}
