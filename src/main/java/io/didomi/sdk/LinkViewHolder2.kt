package io.didomi.sdk

import android.view.View

internal class LinkViewHolder(private val binding: CategoryItemBinding) : VendorDetailViewHolder(binding) {

    fun bind(callback: VendorDetailAdapter.Listener, link: VendorDetailItem.ArrowLinkItem) {
        binding.textLink.text = link.text

        // Clicks go through onLinkClicked, which calls one callback method chosen by the link's
        // action type.
        itemView.let { itemView ->
            ViewAccessibility.applyAccessibility(itemView, link.accessibility)
            itemView.setOnClickListener { onLinkClicked(link, callback, it) }
        }
    }

    private fun onLinkClicked(link: VendorDetailItem.ArrowLinkItem, callback: VendorDetailAdapter.Listener, view: View) {
        // Any action type not listed here is ignored, so a click on such a link has no effect.
        when (link.actionType) {
            VendorDetailItem.ArrowLinkItem.ActionType.PrivacyPolicy -> {
                callback.onSave()
            }
            VendorDetailItem.ArrowLinkItem.ActionType.Iab -> {
                callback.onReset()
            }
            VendorDetailItem.ArrowLinkItem.ActionType.LegIntClaim -> {
                callback.onCancel()
            }
            VendorDetailItem.ArrowLinkItem.ActionType.EssentialPurpose -> {
                callback.onCollapse()
            }
            VendorDetailItem.ArrowLinkItem.ActionType.AdditionalDataProcessing -> {
                callback.onScrollTop()
            }
            else -> {
                // do nothing
            }
        }
    }
}
