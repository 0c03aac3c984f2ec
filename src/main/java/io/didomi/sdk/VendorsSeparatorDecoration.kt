/*
 * Decorates the vendor list. It reserves space under items of one view type and draws a separator
 * below the first such visible child. When the bulk-action row is handled and accessibility is
 * off, it also paints a copy of that row pinned at the top. Layout values are read lazily from
 * resources, and contentMaxWidth is the side inset that centres content on wide screens.
 * getItemOffsets makes the room that onDraw paints into, and onDrawOver runs after the items are
 * drawn, so the pinned row covers them.
 */
package io.didomi.sdk

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

/**
 * Draw lines between list items in the [RecyclerView] of vendors.
 */
internal class VendorsSeparatorDecoration(
    recyclerView: RecyclerView,
    private val shouldHandleAllVendorsState: Boolean,
    private val themeProvider: ThemeProvider
) : RecyclerView.ItemDecoration() {
    /**
     * Uses the dark divider colour when the theme colour is unset, and the light one otherwise.
     */
    private val separatorPaint: Paint by lazy {
        Paint().apply {
            color = recyclerView.context.getColor(
                if (themeProvider.isColorUnset) R.color.didomi_dark_divider else R.color.didomi_light_divider
            )
        }
    }

    private val separatorHeight: Float by lazy {
        recyclerView.resources.getDimension(R.dimen.didomi_vendors_separator_height)
    }

    private val separatorMarginHorizontal: Float by lazy {
        recyclerView.resources.getDimension(R.dimen.didomi_vendors_separator_margin_horizontal)
    }

    private val separatorMarginBottom: Float by lazy {
        recyclerView.resources.getDimension(R.dimen.didomi_vendors_separator_margin_bottom)
    }

    private val itemHeight: Float by lazy {
        recyclerView.resources.getDimension(R.dimen.didomi_vendors_item_height)
    }

    /**
     * Half of the screen width beyond the maximum content width: a 1200 px screen with an 800 px
     * maximum gives 200 px, and narrower screens give 0.
     */
    private val contentMaxWidth: Int by lazy {
        val maxContentWidth = recyclerView.resources.getDimensionPixelSize(R.dimen.didomi_content_max_width)
        val screenWidth = recyclerView.resources.displayMetrics.widthPixels

        if (screenWidth > maxContentWidth) {
            (screenWidth - maxContentWidth) / 2
        } else {
            0
        }
    }

    // View type of the item that the separator is drawn below
    private val viewType = if (shouldHandleAllVendorsState) 1 else 0

    /**
     * A holder that is never attached to the list; onDrawOver binds, measures, lays out and draws
     * it by hand.
     */
    private val headerViewHolder: ToggleViewHolder by lazy {
        ToggleViewHolder(themeProvider, VendorsBulkActionBinding.inflate(LayoutInflater.from(recyclerView.context), recyclerView, false))
    }

    private val accessibilityManager: AccessibilityManager by lazy {
        getAccessibilityManager(recyclerView.context)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Only items of viewType get bottom space, equal to the separator height plus its bottom
        // margin.
        if (parent.getChildViewHolder(view).itemViewType != viewType) {
            return
        }
        outRect.set(0, 0, 0, (separatorHeight + separatorMarginBottom).toInt())
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Last adapter position; with no adapter, nothing is drawn.
        val totalItemCount = parent.adapter?.itemCount?.minus(1) ?: return
        // Walks child indexes up to the adapter count minus one and stops at the first missing
        // child. Only the first matching child gets a line, after which the method returns.
        for (i in 0..totalItemCount) {
            val child = parent.getChildAt(i) ?: return
            if (parent.getChildViewHolder(child).itemViewType != viewType) {
                continue
            }
            // The line is inset by the margin on each side and shifted right by contentMaxWidth at
            // both ends.
            c.drawRect(
                /* left = */ separatorMarginHorizontal + contentMaxWidth,
                /* top = */child.bottom.toFloat(),
                /* right = */child.width - separatorMarginHorizontal + contentMaxWidth,
                /* bottom = */child.bottom.toFloat() + separatorHeight,
                /* paint = */separatorPaint,
            )
            return
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        if (shouldHandleAllVendorsState && !accessibilityManager.isEnabled) {
            // If a screen reader is enabled, the bulk action is not drawn at the top of the
            // RecyclerView. It is also not drawn when the view at position 0 is a
            // HeaderViewHolder2.
            val firstVisibleView = parent.getChildAt(0)
            // The pinned copy is drawn only when the first visible child is not a
            // HeaderViewHolder. Visible VendorViewHolder2 items have their clickability refreshed
            // first.
            if (parent.getChildViewHolder(firstVisibleView) !is HeaderViewHolder) {
                parent.children.forEach {
                    (parent.getChildViewHolder(it) as? VendorViewHolder2)?.refreshClickable()
                }

                @Suppress("UNCHECKED_CAST")
                val adapter = parent.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder>
                // Binds the detached holder through the list adapter as if it were at position 1,
                // so it reflects that item's current state.
                adapter?.onBindViewHolder(headerViewHolder, 1)
                // In this case account for the padding for large screens that center the content.
                val itemView = headerViewHolder.itemView
                // The width is the first visible child's width plus one inset. The height is left
                // unconstrained here, but the layout call below fixes it to itemHeight.
                itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(firstVisibleView.measuredWidth + contentMaxWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(firstVisibleView.measuredHeight, View.MeasureSpec.UNSPECIFIED)
                )
                // Lays the row out from the top of the list, so it stays at the top however far
                // the list scrolls; the right edge extends by two insets.
                itemView.layout(
                    firstVisibleView.left,
                    0,
                    firstVisibleView.right + contentMaxWidth * 2,
                    itemHeight.toInt()
                )
                // A left padding of one inset moves the row's content back into the centred
                // column.
                itemView.setPadding(contentMaxWidth, 0, 0, 0)
                itemView.draw(c)
                // Draws a separator under the pinned row, starting at itemHeight.
                c.drawRect(
                    /* left = */ separatorMarginHorizontal + contentMaxWidth,
                    /* top = */itemHeight,
                    /* right = */firstVisibleView.width - separatorMarginHorizontal + contentMaxWidth,
                    /* bottom = */itemHeight.toFloat() + separatorHeight,
                    /* paint = */separatorPaint,
                )
            }
        }
    }
}
