/*
 * Binds an arrow-link row: sets its label and accessibility data, and turns any click into a
 * dismiss call on the listener.
 */
package io.didomi.sdk

import android.view.View

internal class LinkViewHolder(
    private val binding: TvPurposeDetailLinkBinding
) : BaseViewHolder(binding) {

    fun bindLink(
        callback: TVPurposeDetailAdapter.ItemListener,
        link: ListItem3.ArrowLink
    ) {
        binding.label.text = link.text
        ViewAccessibility.applyAccessibility(itemView, link.accessibility)
        itemView.setOnClickListener { view -> onLinkClick(callback, view) }
    }

    private fun onLinkClick(
        callback: TVPurposeDetailAdapter.ItemListener,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        // The clicked view itself is ignored.
        callback.onDismiss()
    }
}
