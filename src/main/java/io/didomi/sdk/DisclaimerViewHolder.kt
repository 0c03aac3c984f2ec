package io.didomi.sdk

/**
 * Shows the disclaimer label as the text of the root view.
 */
internal class DisclaimerViewHolder(private val binding: DisclaimerBinding) : BindingViewHolder(binding) {

    fun bindDisclaimer(disclaimer: DetailListItem.Disclaimer) {
        binding.root.text = disclaimer.label
    }
}
