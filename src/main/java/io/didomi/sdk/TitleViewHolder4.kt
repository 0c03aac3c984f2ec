package io.didomi.sdk

/**
 * A ViewHolder that is used to display a [UserInformationItem.TitleItem].
 */
internal class TvVendorTitleViewHolder(
    private val binding: TvVendorTitleBinding,
) : BaseBindingViewHolder(binding) {

    /**
     * The accessibility state uses the same text that is shown as the title.
     */
    fun bindTitle(title: UserInformationItem.TitleItem) {
        binding.root.applyAccessibilityState(title.text)
        binding.title.text = title.text
    }
}
