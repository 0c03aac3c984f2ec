/*
 * Binds a section-title list item's text into the title view of its binding.
 */
package io.didomi.sdk

internal class TitleViewHolder7(
    private val binding: VendorDetailSectionTitleBinding
) : BindingViewHolder(binding) {

    fun bindTitle(title: ListItem4.SectionTitle) {
        binding.titleText.setText(title.text)
    }
}
