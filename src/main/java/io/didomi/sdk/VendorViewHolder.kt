/*
 * Fills a vendor row with its title, status and IAB TCF tag, sets its accessibility, and runs the
 * given callback on each click of the row.
 */
package io.didomi.sdk

import androidx.core.view.isVisible

internal class VendorViewHolder(
    private val binding: TvVendorItemBinding
) : BaseBindingViewHolder(binding) {

    fun bindVendor(
        vendor: UserInformationItem.VendorItem,
        callback: () -> Unit
    ) {
        binding.titleText.text = vendor.title
        binding.statusText.text = vendor.status
        binding.iabTcfTagText.isVisible = vendor.isIAB
        // The status line appears only when the vendor has a state, whatever its text.
        binding.statusText.isVisible = vendor.hasState

        itemView.applyAccessibility(vendor.accessibility)
        // Each bind replaces the previous listener, so a recycled row runs only the latest
        // callback.
        itemView.setOnClickListener { callback() }
    }
}
