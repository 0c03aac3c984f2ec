/*
 * Binds a title item by setting its text and the root's accessibility description.
 */
package io.didomi.sdk

internal class TitleViewHolder6(binding: TitleItemBinding) : BindingViewHolder5(binding) {

    private val binding: TitleItemBinding = binding

    fun bindTitle(title: ContentItem.Title) {
        // The root gets the same title text for screen readers.
        binding.root.applyAccessibilityState(
            contentDescription = title.title
        )

        binding.textTitle.text = title.title
    }
}
