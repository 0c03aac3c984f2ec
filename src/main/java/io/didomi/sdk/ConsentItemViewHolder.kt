/*
 * Binds one consent row by showing its text and status, applying its accessibility data, and
 * sending any tap on the row to the listener's onExpand.
 */
package io.didomi.sdk

internal class ConsentItemViewHolder(private val binding: ConsentItemBinding) : BindingViewHolder7<ConsentItemBinding>(binding) {

    fun bind(consent: ListItem4.Consent, callback: VendorDetailAdapter.Listener) {
        binding.textConsent.text = consent.text
        binding.textStatus.text = consent.status

        itemView.applyAccessibility(consent.accessibility)
        itemView.setOnClickListener {
            callback.onExpand()
        }
    }
}
