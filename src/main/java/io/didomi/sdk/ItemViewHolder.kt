package io.didomi.sdk

/**
 * A view holder for a [ListItem5.SdkStorageDisclosureItem].
 * See [ListItemBinding].
 */
internal class ItemViewHolder(
    private val binding: ListItemBinding
) : BaseViewHolder(binding) {
    /**
     * Sets both the text and the accessibility on every bind, so neither is carried over from a
     * previous item.
     */
    fun bind(item: PageModel.SdkStorageDisclosureItem) {
        binding.text.text = item.text
        binding.root.applyAccessibility(item.accessibility)
    }
}
