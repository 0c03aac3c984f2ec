/*
 * Binds a title page entry, whose text fills both the title view and the root's accessibility
 * state.
 */
package io.didomi.sdk

internal class TitleViewHolder8(private val binding: TitleItemBinding) :
    BaseViewHolder(binding) {

    fun bind(title: PageModel.Title2) {
        binding.root.applyAccessibilityState(title.text)
        binding.textTitle.text = title.text
    }
}
