/*
 * Fills a CTV user information row with the item's label and description, and shows the divider
 * only when the item asks for one.
 */
package io.didomi.sdk

import android.view.View

/**
 * View holder for CTV user information item
 */
internal class CtvUserInformationViewHolder(private val binding: CtvUserInformationBinding) : CtvUserInformationBaseViewHolder(binding) {

    fun bind(item: TVUserInformationList.Item) {
        binding.titleText.text = item.label

        binding.descriptionText.text = item.description

        // Uses the accessibility description when it is set, and the visible description when it
        // is null.
        binding.descriptionText.applyAccessibilityState(item.accessibilityDescription ?: item.description)

        binding.divider.visibility = if (item.showDivider) View.VISIBLE else View.GONE
    }
}
