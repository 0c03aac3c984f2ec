/*
 * Renders an index entry as themed, accessible text, and turns taps on the row into a bulk vendor
 * toggle callback.
 */
package io.didomi.sdk

internal class IndexViewHolder(
    themeProvider: ThemeProvider,
    private val binding: IndexItemBinding
) : ThemedViewHolder(themeProvider, binding) {

    fun bind(item: ToggleItem.Index) {
        super.bind(item)

        val symbol = item.title.toString()
        binding.indexText.apply {
            applyTheme(themeProvider.viewFactory.indexTextStyle)
            text = symbol
        }.applyAccessibilityState(text = symbol, position = item.position)
    }

    fun setCallback(callback: VendorListAdapter.Callback) {
        itemView.setOnClickListener {
            // Taps are dropped unless the holder reports itself visible on screen.
            if (isVisibleOnScreen) {
                callback.onVendorBulkToggleChanged()
            }
        }
    }
}
