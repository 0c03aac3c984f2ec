/*
 * Binds a vendor row. It themes the name, appends the IAB tag in bold after the label for IAB
 * vendors, and tints and pads the icon.
 */
package io.didomi.sdk

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import androidx.recyclerview.widget.RecyclerView

internal class VendorViewHolder4(
    private val binding: PurposeVendorItemBinding,
    private val themeProvider: ThemeProvider
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The resource is read once per holder, the first time an IAB vendor is bound to it.
     */
    private val iabTag: String by lazy {
        binding.root.context.resources.getString(R.string.didomi_iab_tag)
    }

    fun bindVendor(vendor: PurposeVendorDisplay) {
        with(binding) {
            textVendorName.applyTheme(themeProvider.viewFactory.textTheme)

            val string = SpannableStringBuilder(vendor.label)
            if (vendor.isIab) {
                val span = StyleSpan(Typeface.BOLD)
                // The start is taken before appending, so the bold span covers only the space and
                // the tag. For a 4-character label, it runs from 4 to the new length.
                val start = string.length
                string.append(" $iabTag")
                string.setSpan(
                    span,
                    start,
                    string.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            textVendorName.text = SpannedString.valueOf(string)

            imageVendorIcon.applyTint(themeProvider.viewFactory.iconTheme.color)
            // This moves the icon down by half a text line. For example, a 40 px line height gives
            // 20 px of top padding.
            imageVendorIcon.setPadding(0, textVendorName.lineHeight / 2, 0, 0)
        }
    }

    companion object
}
