/*
 * Paints the header of the section now at the top of a RecyclerView over the list, so it stays
 * visible while its section scrolls. onDrawOver finds the header at or before the first visible
 * position, binds it into a separate view holder cached in currentHeader, and draws it at the top
 * padding. When the next header reaches its bottom edge, the old header is drawn pushed upward,
 * clipped or fading. Adapter and layout changes drop the cache, and the touch listener uses it to
 * block taps on the drawn header.
 */
package io.didomi.sdk

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class StickyHeaderDecoration(
    parent: RecyclerView,
    private val shouldFadeOutHeader: Boolean = false,
    private val isHeader: (position: Int) -> Boolean
) : RecyclerView.ItemDecoration() {

    /**
     * Adapter position and detached view holder of the header being drawn; null forces the next
     * draw to rebuild it.
     */
    private var currentHeader: Pair<Int, RecyclerView.ViewHolder>? = null

    init {
        parent.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                currentHeader = null
            }
        })

        parent.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            currentHeader = null
        }

        // Handle clicks on the sticky header
        parent.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent): Boolean {
                // Returning true intercepts a press at or above the header's bottom, so items
                // drawn under the header get no touch; with no cached header the limit is 0.
                if (motionEvent.action == MotionEvent.ACTION_DOWN &&
                    motionEvent.y <= (currentHeader?.second?.itemView?.bottom ?: 0)
                ) {
                    return true
                }
                return false
            }
        })
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        // -1 means the top child has no adapter position yet, so nothing is drawn this frame.
        if (topChildPosition == -1) {
            return
        }

        val headerView = getHeaderViewForPosition(topChildPosition, parent) ?: return
        // The header's bottom plus the top padding is where the drawn header ends; with a 48 px
        // header and 8 px padding that is y = 56.
        val contactPoint = headerView.bottom + parent.paddingTop
        val childInContact = findChildAtContactPoint(parent, contactPoint) ?: return
        if (isHeader(parent.getChildAdapterPosition(childInContact))) {
            drawPushedHeader(c, headerView, childInContact, parent.paddingTop, parent)
            return
        }

        drawHeader(c, headerView, parent.paddingTop, parent)
    }

    @Suppress("UNCHECKED_CAST")
    private fun getHeaderViewForPosition(
        itemPosition: Int,
        parent: RecyclerView
    ): View? {
        // Check if the adapter exists
        if (parent.adapter == null) {
            return null
        }
        // Find the closest header at or before itemPosition, return if there is none
        val headerPosition = findHeaderPosition(itemPosition).takeIf { it != -1 } ?: return null

        // Check if current header and new header are already the same
        val headerItemViewType = parent.adapter?.getItemViewType(headerPosition) ?: return null
        // The cached holder is reused only when both position and view type match, so binding
        // happens once per section instead of every frame.
        if (currentHeader != null &&
            currentHeader?.first == headerPosition &&
            currentHeader?.second?.itemViewType == headerItemViewType
        ) {
            return currentHeader?.second?.itemView
        }

        // Create a view header
        val holder = parent.adapter?.createViewHolder(parent, headerItemViewType)
        // The holder is not a child of the list, so it is bound and then measured and laid out
        // here by hand.
        if (holder != null) {
            (parent.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder>)?.onBindViewHolder(holder, headerPosition)

            // Measure and layout view header
            measureAndLayout(parent, holder.itemView)

            // Save the current header as Pair<Position in the adapter, View ViewHolder>
            currentHeader = headerPosition to holder
        }

        return holder?.itemView
    }

    private fun drawHeader(c: Canvas, header: View, paddingTop: Int, parent: RecyclerView) {
        val dx = parent.paddingStart.toFloat()
        val saveCount = c.save()
        val dy = paddingTop.toFloat()

        c.translate(dx, dy)
        try {
            header.draw(c)
        } finally {
            c.restoreToCount(saveCount)
        }
    }

    /**
     * First child whose decorated bounds, margins included, cover the point, top inclusive and
     * bottom exclusive; null if the point falls in no child.
     */
    private fun findChildAtContactPoint(
        parent: RecyclerView,
        contactPoint: Int
    ): View? {
        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val childBounds = Rect()
            parent.getDecoratedBoundsWithMargins(child, childBounds)
            if (childBounds.bottom > contactPoint && childBounds.top <= contactPoint) {
                return child
            }
        }

        return null
    }

    /**
     * Width is the list's width minus horizontal padding; height is unspecified so a wrap_content
     * header gets its natural height.
     */
    private fun measureAndLayout(parent: ViewGroup, view: View) {
        val parentWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val parentHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        view.measure(
            ViewGroup.getChildMeasureSpec(
                parentWidthMeasureSpec,
                parent.paddingStart + parent.paddingEnd,
                view.layoutParams.width
            ),
            ViewGroup.getChildMeasureSpec(
                parentHeightMeasureSpec,
                parent.paddingTop + parent.paddingBottom,
                view.layoutParams.height
            )
        )

        // Laid out at 0,0 because the draw methods place it by translating the canvas.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    /**
     * Walks back from itemPosition until isHeader is true, or returns -1; for 5 with a header at 2
     * it checks 5, 4, 3, 2.
     */
    private fun findHeaderPosition(itemPosition: Int): Int {
        // Start with the current item and move to find the first item that is a header
        var position = itemPosition
        do {
            if (isHeader(position)) {
                return position
            }
        } while (--position >= 0)

        return -1
    }

    private fun drawPushedHeader(
        canvas: Canvas,
        currentHeader: View,
        nextHeader: View,
        paddingTop: Int,
        parent: RecyclerView
    ) {
        val saveCount = canvas.save()

        try {
            if (!shouldFadeOutHeader) {
                canvas.clipRect(
                    parent.paddingStart,
                    paddingTop,
                    canvas.width - parent.paddingEnd,
                    paddingTop + currentHeader.height
                )
            } else {
                // Alpha follows the next header's distance from the top: with paddingTop 0, height
                // 48 and top 24, alpha is 24 / 48 * 255 = 127.
                val y = (nextHeader.top - paddingTop).toFloat() / nextHeader.height * 255
                canvas.saveLayerAlpha(RectF(0F, 0F, canvas.width.toFloat(), canvas.height.toFloat()), y.toInt())
            }

            // Puts the old header's bottom on the next header's top, so it slides up as the next
            // one rises.
            canvas.translate(
                parent.paddingStart.toFloat(),
                (nextHeader.top - currentHeader.height).toFloat()
            )

            currentHeader.draw(canvas)

            if (shouldFadeOutHeader) {
                canvas.restore()
            }
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }
}
