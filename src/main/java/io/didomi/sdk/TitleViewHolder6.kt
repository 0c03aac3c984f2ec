package io.didomi.sdk

internal class TitleViewHolder6(binding: TitleItemBinding) : BindingViewHolder5(binding) {

    private val binding: TitleItemBinding = binding

    fun bindTitle(title: Title2) {
        // The content description repeats the title, so screen readers announce it.
        binding.root.applyAccessibilityState(
            contentDescription = title.text
        )

        binding.titleText.text = title.text
    }
}
