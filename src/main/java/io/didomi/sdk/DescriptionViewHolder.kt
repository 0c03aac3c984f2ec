/*
 * Binds an additional-description item's text, with matching accessibility state, into the root
 * text view.
 */
package io.didomi.sdk

import android.os.Build
import android.view.View

internal class DescriptionViewHolder(
    private val binding: AdditionalDescriptionItemBinding
) : BindingViewHolder5(binding) {

    fun bindDescription(description: ContentItem.AdditionalDescription) {
        with(binding.root) {
            applyAccessibilityState(description.text)
            text = description.text

            // The integer focusable setter and View.FOCUSABLE need API 26, so older versions skip
            // this step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                focusable = View.FOCUSABLE
            }
        }
    }
}
