/*
 * Writes a title item's text into the purpose-detail title view.
 */
package io.didomi.sdk

internal class TitleViewHolder5(
    private val binding: HolderTvPurposeDetailTitleBinding,
) : BaseViewHolder(binding) {

    fun bindTitle(title: ListItem3.Title) {
        binding.purposeDetailTitle.text = title.title
    }
}
