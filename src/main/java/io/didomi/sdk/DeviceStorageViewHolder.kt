/*
 * Binds one device storage disclosure row. It sets the title text and applies the row's
 * accessibility data, and a click reports the disclosure's index, not the item itself, to the
 * adapter listener.
 */
package io.didomi.sdk

import android.view.View

internal class DeviceStorageViewHolder(
    private val binding: CategoryItemBinding
) : BindingViewHolder7<CategoryItemBinding>(binding) {

    fun bindDeviceStorage(deviceStorageDisclosure: ListItem4.DeviceStorageDisclosure, callback: VendorDetailAdapter.Listener) {
        binding.textTitle.text = deviceStorageDisclosure.text
        itemView.apply {
            applyAccessibility(deviceStorageDisclosure.accessibility)
            setOnClickListener { _: View ->
                callback.onItemAction(deviceStorageDisclosure.index)
            }
        }
    }
}
