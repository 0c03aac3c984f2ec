/*
 * Binds a device-storage disclosure title row: the divider shows only when the item asks for one,
 * then the title text is set.
 */
package io.didomi.sdk

import android.view.View

internal class DeviceStorageTitleViewHolder(private val binding: VendorDetailSectionTitleBinding) : BindingViewHolder7<VendorDetailSectionTitleBinding>(binding) {
    fun bind(item: ListItem4.DeviceStorageDisclosureTitle) {
        binding.dividerView.visibility = if (item.hasDivider) View.VISIBLE else View.GONE
        binding.titleText.text = item.text
    }
}
