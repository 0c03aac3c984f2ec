/*
 * Tracks a vertical offset for a lazy list from the scroll its children consumed, consuming none
 * itself, and reports each actual change through onScroll. The offset drops by each consumed y
 * delta, is clamped at zero, and resets to zero whenever the list is at its very top. For example,
 * offset 10 with delta -5 becomes 15, and delta 20 clamps to 0.
 */
package se.synenia.media.reader.screens.startpage

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

class ListOffsetNestedScrollConnection(
    private val contentListState: LazyListState,
    private val onScroll: (offset: Float) -> Unit,
) : NestedScrollConnection {

    var currentOffsetY = 0f

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        return Offset.Zero
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        calculateOffsetY(consumed.y)
        return Offset.Zero
    }

    private fun calculateOffsetY(delta: Float) {
        val newOffsetY = when {
            contentListState.firstVisibleItemIndex == 0
                    && contentListState.firstVisibleItemScrollOffset == 0 -> 0f

            delta == 0f -> currentOffsetY // Don't change the offset.
            (currentOffsetY - delta) < 0f -> 0f
            else -> currentOffsetY - delta
        }

        if (newOffsetY == currentOffsetY) return
        currentOffsetY = newOffsetY
        onScroll(newOffsetY)
    }
}
