package io.didomi.sdk

/**
 * A view holder to display a [ListItem4.DataCategory].
 *
 * @param binding the binding of the view displayed in this view holder.
 */
internal class PurposeCategoryViewHolder(
    private val binding: CategoryItemBinding
) : BindingViewHolder7<CategoryItemBinding>(binding) {

    /**
     * Each bind replaces the click listener, so a recycled view reports its current category.
     */
    fun bind(
        dataCategory: ListItem4.DataCategory,
        callback: VendorDetailAdapter.Listener
    ) {
        binding.textTitle.text = dataCategory.text
        itemView.apply {
            applyAccessibility(dataCategory.accessibility)
            setOnClickListener {
                // Reports elementId, not the adapter position.
                callback.onVendorSelected(dataCategory.elementId)
            }
        }
    }
}
