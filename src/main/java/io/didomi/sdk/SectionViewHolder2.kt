package io.didomi.sdk

internal class SectionViewHolder(
    private val binding: SectionItemBinding
) : BaseBindingViewHolder(binding) {

    /**
     * The same text serves as the accessibility label and the visible text.
     */
    fun bindSection(section: SectionListItem.SectionItem) {
        binding.apply {
            root.apply {
                applyAccessibilityState(section.text)
                text = section.text
            }
        }
    }
}
