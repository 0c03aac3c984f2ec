/*
 * Shows a vendor-detail disclaimer by writing its label into the root text view; nothing else is
 * themed or bound.
 */
package io.didomi.sdk

internal class DisclaimerViewHolder2(
    private val binding: TvVendorDetailDisclaimerBinding
) : TvVendorDetailViewHolder(binding) {
    fun bindDisclaimer(disclaimer: ListItem4.Disclaimer) {
        binding.apply {
            root.apply {
                text = disclaimer.label
            }
        }
    }
}
