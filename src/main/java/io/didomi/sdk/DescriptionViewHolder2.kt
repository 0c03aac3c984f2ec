/*
 * Binds a description item to the root text view, giving it the same string as both its text and
 * its accessibility content description.
 */
package io.didomi.sdk

internal class DescriptionViewHolder2(private val binding: AdditionalDescriptionItemBinding) : BaseViewHolder(binding) {

    fun bind(description: PageModel.Description) {
        binding.root.let { textView ->
            textView.applyAccessibilityState(
                contentDescription = description.text
            )
            textView.text = description.text
        }
    }
}
