/*
 * Shows a vendor-detail title and displays the IAB TCF tag only when the title is marked as IAB.
 */
package io.didomi.sdk

import android.view.View

internal class DisclaimerViewHolder3(
    private val binding: HolderTvVendorDetailTitleBinding
) : BindingViewHolder7<HolderTvVendorDetailTitleBinding>(binding) {

    fun bindDisclaimer(disclaimer: ListItem4.Title) {
        with(binding) {
            vendorDetailTitle.text = disclaimer.title
            // GONE is used rather than INVISIBLE, so the hidden tag takes up no layout space.
            iabTcfTag.visibility =
                if (disclaimer.isIAB) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }
}
