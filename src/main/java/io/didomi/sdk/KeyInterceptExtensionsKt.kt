package io.didomi.sdk

import android.view.KeyEvent
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.view.ctv.KeyInterceptFrameLayout

/**
 * Intercepts the arrow up key to bring the list back to its top from one of its first items.
 */
internal fun KeyInterceptFrameLayout.installArrowKeyNavigation(
    recyclerViewProvider: () -> RecyclerView?,
    firstItemNavigationThreshold: Int
) {
    // Only DPAD up can be consumed; every other key returns false and passes through.
    onKeyInterceptListener = { event ->
        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> interceptArrowUp(
                recyclerViewProvider,
                firstItemNavigationThreshold
            )

            else -> false
        }
    }
}

/**
 * Scrolls to the top when the focused item is at or before the given threshold position.
 */
private fun interceptArrowUp(
    recyclerViewProvider: () -> RecyclerView?,
    firstItemNavigationThreshold: Int
): Boolean {
    val rv = recyclerViewProvider() ?: return false
    val focused = rv.focusedChild
    rv.adapter ?: return false
    // Without a focused child there is no position to compare, so the key is not consumed.
    if (focused == null) return false
    val adapterPosition = rv.getChildAdapterPosition(focused)
    // Example: with threshold 2, focus on position 0, 1 or 2 scrolls to the top and consumes the
    // key; position 3 does not.
    return if (adapterPosition <= firstItemNavigationThreshold) {
        rv.smoothScrollToPosition(0)
        true
    } else {
        false
    }
}
