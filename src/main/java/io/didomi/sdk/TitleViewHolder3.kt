/*
 * Writes a purpose-detail section title's text into the title view; nothing else is bound.
 */
package io.didomi.sdk

internal class SectionTitleViewHolder(
    private val binding: PurposeDetailSectionTitleBinding
): BaseViewHolder(binding) {
    fun bindTitle(title: ListItem3.SectionTitle) {
        binding.apply {
            titleText.text = title.text
        }
    }
}
