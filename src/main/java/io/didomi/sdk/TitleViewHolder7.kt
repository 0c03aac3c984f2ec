package io.didomi.sdk

internal class TitleViewHolder(
    private val binding: VendorDetailSectionTitleBinding
) : BindingViewHolder(binding) {

    /**
     * Runs on every bind, so a recycled holder shows the new title.
     */
    fun bindTitle(title: ListItem.SectionTitle) {
        binding.titleText.setText(title.text)
    }
}
