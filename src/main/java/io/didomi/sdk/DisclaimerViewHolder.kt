/*
 * Shows a disclaimer item's label as the text of the bound root view.
 */
package io.didomi.sdk

internal class DisclaimerViewHolder(private val binding: TvPurposeDetailDisclaimerBinding) : BaseViewHolder(binding) {

    fun bindDisclaimer(disclaimer: ListItem3.Disclaimer) {
        binding.root.text = disclaimer.label
    }
}
