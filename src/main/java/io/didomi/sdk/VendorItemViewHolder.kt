/*
 * Fills a TV vendor info title row with its title and subtitle, showing the IAB TCF tag only when
 * the item is flagged as IAB.
 */
package io.didomi.sdk

import android.view.View

internal class VendorItemViewHolder(private val binding: CtvVendorAdditionalInfoBinding) : VendorAdditionalInfoViewHolder(binding) {

    fun bind(item: TVVendorAdditionalInfoItem.Title) {
        binding.titleText.text = item.title
        binding.textCtvVendorAdditionalInfoIabtcfTag.visibility = if (item.isIAB) View.VISIBLE else View.GONE
        binding.subtitleText.text = item.subtitle
    }
}
