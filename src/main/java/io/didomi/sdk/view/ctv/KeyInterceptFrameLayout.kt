/*
 * Frame layout that lets a listener consume key-down events before normal dispatch, and that keeps
 * up and down focus moves on the current view.
 */
package io.didomi.sdk.view.ctv

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout

/**
 * A frame layout that is able to handle key dispatch
 */
internal class KeyInterceptFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
) {
    var onKeyInterceptListener: ((KeyEvent) -> Boolean)? = null

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            // Only key-down events reach the listener. A true result consumes them, and key-up
            // events always take the default path.
            if (onKeyInterceptListener?.invoke(event) == true) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        // Vertical searches return the focused view itself, so up/down presses keep focus in
        // place.
        return if (focused != null && (direction == FOCUS_DOWN || direction == FOCUS_UP)) {
            focused
        } else {
            super.focusSearch(focused, direction)
        }
    }
}
