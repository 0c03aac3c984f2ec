package io.didomi.sdk

/**
 * An additional data processing row of the TV purposes list.
 */
internal class TextItemViewHolder3(private val binding: AdditionalDataProcessingItemBinding) : BaseViewHolder(binding) {

    fun bind(item: PageModel.AdditionalDataProcessingItem) {
        binding.root.text = item.text
        binding.root.applyAccessibility(item.accessibility)
    }
}
