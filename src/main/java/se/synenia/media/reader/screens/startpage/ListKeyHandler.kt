/*
 * Handles D-pad up and down presses for a lazy list while the list holds focus, returning true
 * when the event is consumed. Each direction first tries to move focus to a neighbouring element
 * and scrolls only when no focus move happens. The scroll is launched in the given scope, so the
 * event counts as handled before the scroll finishes.
 */
package se.synenia.media.reader.screens.startpage

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.Logger

internal class ListKeyHandler(
    private val focusManager: FocusManager,
    private val contentListState: LazyListState,
    private val coroutineScope: CoroutineScope,
    private val isListHasFocusDelegate: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override operator fun invoke(event: KeyEvent): Boolean {
        if (!isListHasFocusDelegate.value) return false
        // Key-up events, and any key while the list lacks focus, fall through unhandled, so a
        // press acts only once.
        if (event.type != KeyEventType.KeyDown) return false

        when (event.key) {
            Key.DirectionDown -> {
                if (focusManager.moveFocus(FocusDirection.Down)) return true
                Logger.trace()

                val listState = contentListState.layoutInfo

                val totalItemsCount = listState.totalItemsCount - 1
                val lastVisibleItemIndex = listState.visibleItemsInfo.firstOrNull()?.index ?: 0

                // Returns false here so the event can propagate. For example, with 10 items the
                // bound is index 9, compared with the first entry in visibleItemsInfo (0 if none
                // are visible).
                if (!contentListState.canScrollForward || lastVisibleItemIndex >= totalItemsCount) {
                    Logger.trace()
                    return false
                }

                coroutineScope.launch { scrollToNextItem(contentListState) }
                return true
            }

            Key.DirectionUp -> {
                if (focusManager.moveFocus(FocusDirection.Up)) return true
                Logger.trace()

                val lastVisibleItemIndex = contentListState.firstVisibleItemIndex

                // Up works the same way: nothing is consumed when the list cannot scroll back or
                // its first visible index is already 0.
                if (!contentListState.canScrollBackward || lastVisibleItemIndex <= 0) {
                    Logger.trace()
                    return false
                }
                coroutineScope.launch {
                    scrollToItemBeforeVisible(contentListState, lastVisibleItemIndex)
                }
                return true
            }

            else -> return false
        }
    }
}
