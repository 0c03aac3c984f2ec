package io.didomi.sdk

internal class TitleViewHolder2(private val binding: TitleBinding) : BindingViewHolder3(binding) {

    /**
     * Sets both texts directly, with no theming or hiding.
     */
    fun bindTitle(title: ListItem2.Title2) {
        binding.titleText.text = title.title
        binding.subtitleText.text = title.subtitle
    }
}
