/*
 * Binds one device-storage disclosure row: a themed title, an optional themed description and a
 * detail indicator tinted with the contrast color, all taken from the ThemeProvider.
 */
package io.didomi.sdk

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class DisclosureItemViewHolder(
    private val binding: DeviceStorageDisclosureItemBinding,
    private val themeProvider: ThemeProvider
) : RecyclerView.ViewHolder(binding.root) {
    fun bindDisclosureItem(disclosuresListItem: DeviceStorageDisclosuresListItem) {
        binding.apply {

            title.apply {
                applyTheme(this, themeProvider.viewFactory.titleTextTheme)
                text = disclosuresListItem.title
            }

            description.apply {
                // Both branches set visibility, so a recycled holder that hid the description
                // shows it again for the next item; a null or blank description is hidden and left
                // unthemed.
                if (disclosuresListItem.description.isNullOrBlank()) {
                    visibility = View.GONE
                } else {
                    applyTheme(this, themeProvider.viewFactory.descriptionTextTheme)
                    text = disclosuresListItem.description
                    visibility = View.VISIBLE
                }
            }

            detailIndicator.applyTint(themeProvider.contrastColor)
        }
    }
}
