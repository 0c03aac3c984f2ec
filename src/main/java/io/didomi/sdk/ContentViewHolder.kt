/*
 * Binds a content item's list text into the root view of its binding.
 */
package io.didomi.sdk

internal class ContentViewHolder(
    private val binding: TvPurposeVendorsContentBinding,
) : BindingViewHolder(
    binding
) {
    fun bind(item: ListItem2.Content) {
        binding.root.text = item.list
    }
}
