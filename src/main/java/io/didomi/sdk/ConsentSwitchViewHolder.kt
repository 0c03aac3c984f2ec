/*
 * Binds a TV purpose-detail switch row. The switch layout is inflated into a ViewStub on the first
 * bind, and that binding is reused on later binds. Row content is filled only once itemBinding
 * exists: on the first bind this happens inside the inflate listener, and afterwards it happens
 * directly. A click flips the current checked value and passes it to the adapter listener as
 * either an item change or a section change. A pending state announcement is posted once and then
 * cleared from the item.
 */
package io.didomi.sdk

import android.view.View

internal class ConsentSwitchViewHolder(
    private val binding: TvPurposeDetailConsentBinding
) : BaseViewHolder(binding) {

    private var itemBinding: DidomiViewTvItemSwitchBinding? = null

    fun bind(
        consent: ListItem3.StatusSwitch,
        callback: TVPurposeDetailAdapter.ItemListener
    ) {
        // A null binding means the stub has not been inflated yet; the listener and layout must be
        // set before inflate() runs.
        if (itemBinding == null) {
            binding.detailConsentStub.apply {
                setOnInflateListener { _, view ->
                    itemBinding = DidomiViewTvItemSwitchBinding.bind(view)
                    bindContent(consent, callback)
                }
                layoutResource = R.layout.didomi_view_tv_item_switch
                inflate()
            }
        } else {
            bindContent(consent, callback)
        }
    }

    private fun bindContent(item: ListItem3.StatusSwitch, callback: TVPurposeDetailAdapter.ItemListener) {
        itemBinding?.let { contentBinding ->
            contentBinding.title.text = item.title
            contentBinding.subtitle.apply {
                text = item.subtitle
                visibility = if (item.subtitle.isBlank()) View.GONE else View.VISIBLE
            }
            contentBinding.actionText.text = item.status
            val root = contentBinding.root
            root.applyAccessibility(item.accessibility)
            root.setOnClickListener {
                onSwitchClick(item, callback)
            }
            item.stateToAnnounce?.let { state ->
                root.post {
                    bindStateText(contentBinding, state)
                }
                // Clearing the value stops later rebinds of the same item from announcing it
                // again.
                item.stateToAnnounce = null
            }
        }
    }

    private fun bindStateText(contentBinding: DidomiViewTvItemSwitchBinding, state: String) {
        contentBinding.root.updateAccessibilityState(null, state)
    }

    private fun onSwitchClick(
        item: ListItem3.StatusSwitch,
        callback: TVPurposeDetailAdapter.ItemListener
    ) {
        // The item itself is not changed here; for example, isChecked true sends false.
        val newValue = !item.isChecked
        if (item.forConsent) {
            callback.onItemCheckedChanged(newValue)
        } else {
            callback.onSectionCheckedChanged(newValue)
        }
    }
}
