/*
 * Binds an arrow-link row: the title text, its accessibility info, and a click that maps the
 * link's action type to a listener callback.
 */
package io.didomi.sdk

import android.view.View

internal class LinkViewHolder2(private val binding: CategoryItemBinding) : BindingViewHolder(binding) {

    fun bind(callback: VendorDetailAdapter.Listener, link: ListItem4.ArrowLink) {
        binding.textTitle.text = link.text

        itemView.let { itemView ->
            ViewAccessibility.applyAccessibility(itemView, link.accessibility)
            itemView.setOnClickListener { onLinkClicked(link, callback, it) }
        }
    }

    /**
     * PrivacyPolicy calls onSave, Iab calls onReset, LegIntClaim calls onCancel, EssentialPurpose
     * calls onCollapse, and AdditionalDataProcessing calls onScrollTop. Any other action type does
     * nothing.
     */
    private fun onLinkClicked(link: ListItem4.ArrowLink, callback: VendorDetailAdapter.Listener, view: View) {
        when (link.actionType) {
            ListItem4.ArrowLink.ActionType.PrivacyPolicy -> {
                callback.onSave()
            }
            ListItem4.ArrowLink.ActionType.Iab -> {
                callback.onReset()
            }
            ListItem4.ArrowLink.ActionType.LegIntClaim -> {
                callback.onCancel()
            }
            ListItem4.ArrowLink.ActionType.EssentialPurpose -> {
                callback.onCollapse()
            }
            ListItem4.ArrowLink.ActionType.AdditionalDataProcessing -> {
                callback.onScrollTop()
            }
            else -> {
                // do nothing
            }
        }
    }
}
