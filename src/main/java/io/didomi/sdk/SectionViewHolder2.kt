/*
 * Binds a user-information section heading on TV, setting the root view's text and its
 * accessibility state from the same string.
 */
package io.didomi.sdk

internal class TvVendorSectionViewHolder(
    private val binding: TvVendorSectionBinding
) : BaseBindingViewHolder(binding) {

    fun bindSection(section: UserInformationItem.SectionItem) {
        binding.apply {
            root.apply {
                applyAccessibilityState(section.text)
                text = section.text
            }
        }
    }
}
