/*
 * Tells whether the scroll view's visible area reaches the bottom edge of the given child.
 */
package io.didomi.sdk

import android.graphics.Rect
import android.view.View
import android.widget.ScrollView

internal fun ScrollView.isChildAtBottom(children: View): Boolean {
    val outRect: Rect = Rect().apply {
        getDrawingRect(this)
    }

    return outRect.bottom >= children.run { (y + height).toInt() }
}
