package io.didomi.sdk

internal class ContentViewHolder(
    private val binding: TvPurposeVendorsContentBinding,
) : BindingViewHolder(
    binding
) {
    /**
     * The item's list text is shown as-is in the root view.
     */
    fun bind(item: ContentListItem.ContentItem) {
        binding.root.text = item.list
    }
}
