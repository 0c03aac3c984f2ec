package io.didomi.sdk

internal class TitleViewHolder8(private val binding: TitleItemBinding) :
    BaseViewHolder(binding) {

    fun bind(title: ListItem5.Title2) {
        // The title text doubles as the accessibility label for the whole row.
        binding.root.applyAccessibilityState(title.text)
        binding.textTitle.text = title.text
    }
}
