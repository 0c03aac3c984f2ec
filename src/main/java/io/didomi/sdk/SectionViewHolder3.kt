/*
 * Binds a section's text to the root view, configuring accessibility from the same text first.
 */
package io.didomi.sdk

internal class SectionViewHolder3(private val binding: SectionTitleBinding) : BaseViewHolder(binding) {

    fun bind(section: PageModel.Section) {
        with(binding.root) {
            configureAccessibility(section.text)
            text = section.text
        }
    }
}
