/*
 * Fills a title row with the list's title, description and vendor count, all used exactly as given
 * by ListItem2.Title.
 */
package io.didomi.sdk

internal class TitleViewHolder(private val binding: TvPurposeVendorsTitleBinding) : BindingViewHolder(binding) {

    fun bind(title: ListItem2.Title) {
        binding.textTitle.text = title.title
        binding.textDescription.text = title.listDescription
        binding.textCount.text = title.vendorsCount
    }
}
