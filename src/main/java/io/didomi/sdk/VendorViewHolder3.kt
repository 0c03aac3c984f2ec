/*
 * Fills a vendors-count row from a ContentItem.VendorsCount and sends its events to the
 * InfoAdapter callback. When the row or its button gains focus, it reports the position through
 * onItemClicked. Clicking the button reports the item's type through onListTypeClicked.
 */
package io.didomi.sdk

import android.view.View

/**
 * View holder for vendors count list items.
 */
internal class VendorViewHolder3(private val binding: TvPurposeVendorsCountBinding) : BindingViewHolder5(binding) {

    fun bind(callback: InfoAdapter.InfoListCallback, position: Int, item: ContentItem.VendorsCount) {
        binding.textTitle.text = item.title

        val button = binding.button
        ViewAccessibility.applyAccessibility(button, item.accessibility)
        // Only gaining focus triggers the callback. Losing focus reports nothing.
        button.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                callback.onItemClicked(position)
            }
        }

        button.setOnClickListener { callback.onListTypeClicked(item.type) }
        button.text = item.text

        // The root gets the same listener, so focus on the row or on its button reports the same
        // position.
        binding.root.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                callback.onItemClicked(position)
            }
        }
    }
}
