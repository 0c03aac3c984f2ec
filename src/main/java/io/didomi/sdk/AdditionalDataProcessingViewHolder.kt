/*
 * Fills an additional data processing row with the item's text and applies the item's
 * accessibility settings to the row's root view.
 */
package io.didomi.sdk

internal class AdditionalDataProcessingViewHolder(private val binding: AdditionalDataProcessingItemBinding) : BaseViewHolder(binding) {

    fun bind(item: PageModel.AdditionalDataProcessingItem) {
        binding.textView.text = item.text
        binding.root.applyAccessibility(item.accessibility)
    }
}
