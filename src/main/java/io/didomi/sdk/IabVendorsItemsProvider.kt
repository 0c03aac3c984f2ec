/*
 * Builds the rows of the vendor list shown for a selected item. The rows are a header, a title
 * with the item's name, a consent or legitimate-interest subtitle and a partner count, one styled
 * text block of vendor names, and a footer. Vendor data, the selected item and translations come
 * from the base view model.
 */
package io.didomi.sdk

import android.content.Context
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal open class IabVendorsItemsProvider @Inject constructor(
    configurationRepository: ConfigurationRepository2,
    vendorRepository: VendorPurposeManager,
    languagesHelper: TranslationManager,
    logoProvider: LogoProvider
) : VendorListViewModel(configurationRepository, vendorRepository, languagesHelper, logoProvider) {

    /**
     * One "• name" line per vendor; IAB vendors get the tag appended in bold. Lines are joined by
     * newlines, with none after the last.
     */
    private fun buildVendorNames(context: Context): CharSequence {
        val builder = SpannableStringBuilder()
        val tag = context.resources.getString(R.string.didomi_iab_tag)

        // Local copy so that the lastIndex check below refers to the same list that is being
        // iterated.
        val vendors = vendors
        vendors.forEachIndexed { index, internalVendor ->
            builder.append("• ${internalVendor.name.decodeAmpersand()}")
            if (internalVendor.isIabVendor()) {
                val style = StyleSpan(Typeface.BOLD)
                // Start is taken before the space is appended, so the bold span covers the space
                // and the tag.
                val start = builder.length
                builder.append(" $tag")
                // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start would be bold, but
                // text appended after it, such as the newline, is not.
                builder.setSpan(style, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            if (index < vendors.lastIndex) {
                builder.append("\n")
            }
        }
        return builder
    }

    private fun getPurposeTitle(): String {
        // Only PurposeLI uses the legitimate-interest label; every other type shows "consent".
        return if (selectedInfoType == DisplayItemType.PurposeLI) {
            languagesHelper.getTranslation("legitimate_interest")
        } else {
            languagesHelper.getTranslation("consent")
        }
    }

    private fun getPartnersCountText(): String {
        val vendorsCount = vendors.count()
        // For example, 1 vendor uses single_partner_count, while 0 or 5 use simple_partners_count,
        // with {nb} replaced by "0" or "5".
        val translationKey = if (vendorsCount == 1) "single_partner_count" else "simple_partners_count"
        val placeholders = mapOf("{nb}" to vendorsCount.toString())
        return languagesHelper.getTranslation(translationKey, additionalMacros = placeholders)
    }

    fun getItems(context: Context): List<ListItem2> = ArrayList<ListItem2>().apply {
        add(ListItem2.Header())
        add(ListItem2.Title(selectedItemName, getPurposeTitle(), getPartnersCountText()))
        add(ListItem2.Content(buildVendorNames(context)))
        add(ListItem2.Footer())
    }
}
