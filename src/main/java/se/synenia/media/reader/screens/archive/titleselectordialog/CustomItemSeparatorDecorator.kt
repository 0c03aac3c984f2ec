/*
 * Draws horizontal separators between rows of the title filter list, using a strong drawable under
 * virtual-title rows and a simple one under every other row. getItemOffsets reserves a gap above
 * each row except adapter position 0, sized by the separator chosen for that row. onDraw then
 * paints, under each visible child except the last, the separator chosen for that child.
 */
package se.synenia.media.reader.screens.archive.titleselectordialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import se.synenia.media.reader.R

class CustomItemSeparatorDecorator(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Both drawables are loaded once at construction, and the !! throws if either resource yields
     * null.
     */
    private val strongSeparator: Drawable = context.getDrawable(R.drawable.strong_list_item_separator)!!
    private val simpleSeparator: Drawable = context.getDrawable(R.drawable.separator_decorator)!!

    private fun determineSeparatorForChild(child: View, parent: RecyclerView): Drawable {
        return when (val viewHolder = parent.getChildViewHolder(child)) {
            is TitleFilterAdapter.FilterViewHolder -> {
                // A null type falls back to the simple separator, the same as a regular title row.
                when (viewHolder.type) {
                    TitleFilterAdapter.FilterViewHolder.Type.VIRTUAL_TITLE -> strongSeparator
                    TitleFilterAdapter.FilterViewHolder.Type.TITLE -> simpleSeparator
                    null -> simpleSeparator
                }
            }
            is TitleFilterAdapter.RadioFilterViewHolder -> simpleSeparator
            else -> simpleSeparator
        }
    }

    private fun drawSeparator(separator: Drawable, child: View, parent: RecyclerView, c: Canvas) {
        // The separator starts just below the child's bottom margin and spans the parent's width
        // inside its left and right padding.
        val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
        val bottom = top + separator.intrinsicHeight
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        separator.bounds = Rect(left, top, right, bottom)
        separator.draw(c)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The first adapter item gets no top gap.
        if (parent.getChildAdapterPosition(view) == 0) {
            return
        }
        outRect.top = determineSeparatorForChild(view, parent).intrinsicHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        (0 until parent.childCount - 1).forEach {
            parent.getChildAt(it)!!.also { child ->
                val separator = determineSeparatorForChild(child, parent)
                drawSeparator(separator, child, parent, c)
            }
        }
    }
}
