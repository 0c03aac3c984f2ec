package io.didomi.sdk

internal class TitleViewHolder(
    private val binding: PurposeDetailSectionTitleBinding
): BindingViewHolder(binding) {
    /**
     * Sets only the section text; no theme or accessibility state is applied.
     */
    fun bindTitle(title: PurposeDetailListItem.SectionTitle) {
        binding.apply {
            titleText.text = title.text
        }
    }
}
