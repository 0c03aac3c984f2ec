/*
 * Jumps without animation so that the item just before the given index comes first. For index 5,
 * the list jumps to item 4.
 */
package se.synenia.media.reader.screens.startpage

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToItemBeforeVisible(
    contentListState: LazyListState,
    visibleItemIndex: Int
) {
    contentListState.scrollToItem(visibleItemIndex - 1)
}
