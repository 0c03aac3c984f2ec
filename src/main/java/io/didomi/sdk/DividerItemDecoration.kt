/*
 * Draws a one-pixel horizontal line over each child the RecyclerView currently has laid out,
 * spanning the parent's width inside its start and end padding. onDrawOver runs after the children
 * are drawn, so the line shows on top of the item content.
 */
package io.didomi.sdk

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val dividerLeft = parent.paddingStart
        val dividerRight = parent.width - parent.paddingEnd
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The line sits one pixel below the child's top plus its top margin; for example, top
            // 100 with margin 8 gives bounds 109 to 110.
            val dividerTop = child.top + 1 + params.topMargin
            divider.setBounds(
                dividerLeft,
                dividerTop,
                dividerRight,
                dividerTop + 1
            )
            divider.draw(canvas)
        }
    }

    companion object
}
