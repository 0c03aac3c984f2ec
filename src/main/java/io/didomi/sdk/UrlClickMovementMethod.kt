/*
 * Lets a listener handle taps on URL spans in a TextView before the default link handling.
 */
package io.didomi.sdk

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

internal class UrlClickMovementMethod(private val listener: (String) -> Boolean) : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_UP) {
            // The touch point becomes layout coordinates by removing padding and adding the scroll
            // offset.
            val x = event.x.toInt() - widget.totalPaddingStart + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val line = widget.layout.getLineForVertical(y)
            val offset = widget.layout.getOffsetForHorizontal(line, x.toFloat())

            // Only spans at the touched character count, and only the first one is passed to the
            // listener.
            val spans = buffer.getSpans(offset, offset, URLSpan::class.java)
            if (spans.isEmpty()) {
                return super.onTouchEvent(widget, buffer, event)
            }

            val url = spans[0].url
            // If the listener returns true, the tap is consumed; if it returns false,
            // LinkMovementMethod handles it.
            if (listener(url)) {
                return true
            }

            super.onTouchEvent(widget, buffer, event)
        } else {
            super.onTouchEvent(widget, buffer, event)
        }
    }
}
