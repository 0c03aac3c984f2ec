/*
 * Puts a description item's text into the root view, applying the accessibility state from that
 * same text first.
 */
package io.didomi.sdk

internal class PurposeDescriptionViewHolder(
    private val binding: PurposeDescriptionBinding
) : BaseBindingViewHolder(binding) {

    fun bindDescription(description: UserInformationItem.DescriptionItem) = with(binding.root) {
        applyAccessibilityState(description.text)
        text = description.text
    }
}
