/*
 * Draws one-pixel dividers over the list after its items are drawn. A bottom divider goes under
 * purpose, purpose toggle and action button rows, and also under category headers when that is
 * enabled. A top divider goes on action button rows when the SDK storage flag is set. Both
 * dividers share one drawable and the same horizontal inset.
 */
package io.didomi.sdk

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws dividers below or above the matching list items.
 */
internal class SectionDividerDecoration(
    context: Context,
    themeProvider: ThemeProvider,
    private val dividerForCategoryHeader: Boolean = false,
    private val topDividerForSdkStorageDisclosure: Boolean = false
) : RecyclerView.ItemDecoration() {

    companion object {
        private const val DIVIDER_HEIGHT_PX = 1
    }

    /**
     * The dark divider color is used when the theme has no color set, and the light one otherwise.
     */
    private val dividerDrawable: ColorDrawable = ColorDrawable(
        context.getColor(
            if (themeProvider.isColorUnset) R.color.didomi_dark_divider else R.color.didomi_light_divider
        )
    )
    private val horizontalPadding: Int =
        context.resources.getDimensionPixelSize(R.dimen.didomi_list_item_horizontal_padding)

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The divider is inset by the list padding plus the item padding. For example, width 1080,
        // no list padding and horizontalPadding 48 give left 48 and right 1032.
        val left = parent.paddingStart + horizontalPadding
        val right = parent.width - parent.paddingEnd - horizontalPadding

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val holder = parent.getChildViewHolder(child)
            if (shouldDrawDivider(holder)) {
                val layoutParams = child.layoutParams as RecyclerView.LayoutParams
                // The divider starts just under the child's bottom margin, so it sits outside the
                // item's own bounds.
                val top = child.bottom + layoutParams.bottomMargin
                val bottom = top + DIVIDER_HEIGHT_PX
                dividerDrawable.setBounds(left, top, right, bottom)
                dividerDrawable.draw(canvas)
            }
            // When the flag is set, an action button row gets both a top and a bottom divider.
            if (shouldDrawSdkStorageTopDivider(holder)) {
                val top = child.top
                val bottom = top + DIVIDER_HEIGHT_PX
                dividerDrawable.setBounds(left, top, right, bottom)
                dividerDrawable.draw(canvas)
            }
        }
    }

    private fun shouldDrawDivider(holder: RecyclerView.ViewHolder): Boolean {
        return holder is PurposeItemViewHolder ||
            holder is PurposeToggleViewHolder ||
            (holder is PreferenceHeaderViewHolder && dividerForCategoryHeader) ||
            holder is ActionButtonViewHolder
    }

    private fun shouldDrawSdkStorageTopDivider(holder: RecyclerView.ViewHolder): Boolean {
        return holder is ActionButtonViewHolder && topDividerForSdkStorageDisclosure
    }
}
