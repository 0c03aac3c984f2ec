/*
 * Binds one legitimate-interest row of the vendor detail list: the item's text and status fill the
 * two labels, its accessibility data goes onto the row, and a click on the row calls the
 * listener's onBack.
 */
package io.didomi.sdk

internal class LegitimateInterestViewHolder(
    private val binding: TvVendorDetailLegitimateInterestBinding
) : BindingViewHolder7<TvVendorDetailLegitimateInterestBinding>(binding) {
    fun bind(
        legitimateInterest: ListItem4.LegitimateInterest,
        callback: VendorDetailAdapter.Listener
    ) = with(binding) {
        titleText.setText(legitimateInterest.text)

        statusText.setText(legitimateInterest.status)

        itemView.run {
            applyAccessibility(legitimateInterest.accessibility)

            setOnClickListener {
                callback.onBack()
            }
        }
    }
}
