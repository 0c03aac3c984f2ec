/*
 * Shows a vendor description item's title and description in a text item layout.
 */
package io.didomi.sdk

import android.view.View

internal class TextItemViewHolder2(binding: TextItemBinding) : BindingViewHolder8(binding) {

    private val binding: TextItemBinding = binding

    fun bindItem(item: TVVendorAdditionalInfoItem.Description) {
        binding.titleView.text = item.title

        binding.descriptionView.text = item.description
        // GONE rather than INVISIBLE, so a null or blank description takes no space.
        binding.descriptionView.visibility = if (item.description.isNullOrBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
