/*
 * Backs the vendor list screen for either a purpose category or a single purpose. showCategory or
 * showPurpose must run first: it sets the lateinit selection type, item name and sorted vendor
 * list. Every getter then derives its text from those three fields, namely partner counts,
 * breadcrumb, summary, vendor rows and close button accessibility. Reading a getter before either
 * show method runs throws UninitializedPropertyAccessException.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.purpose.common.model.PurposeCategory
import javax.inject.Inject
import javax.inject.Singleton
import androidx.lifecycle.ViewModel

@Singleton
internal open class VendorListViewModel @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val vendorRepository: VendorRepository,
    val languagesHelper: LanguagesHelper,
    val logoProvider: LogoProvider
) : ViewModel() {

    /**
     * The three lateinit fields are set together by showCategory and showPurpose and are replaced
     * on each call.
     */
    lateinit var selectedInfoType: DisplayItemType
    protected lateinit var vendors: List<InternalVendor>
    lateinit var selectedItemName: String

    /**
     * Counts the vendors flagged as IAB. For example, 1 vendor uses "single_iab_partner_count"
     * with {nb}=1, 3 vendors use "iab_partners_count" with {nb}=3, and 0 vendors give null.
     */
    val iabPartnersCountText: String?
        get() {
            val vendors = vendors.filter { it.isIabVendor }
            val nbPartners = vendors.size
            return if (nbPartners > 0) {
                val textKey = if (nbPartners == 1) {
                    "single_iab_partner_count"
                } else {
                    "iab_partners_count"
                }
                languagesHelper.getTranslation(textKey, additionalMacros = mapOf("{nb}" to nbPartners.toString()))
            } else {
                null
            }
        }

    /**
     * Mirrors the IAB count, but over the vendors without the IAB flag; it returns null when there
     * are none.
     */
    val nonIabPartnersCountText: String?
        get() {
            val vendors = vendors.filterNot { it.isIabVendor }
            val nbPartners = vendors.size
            return if (nbPartners > 0) {
                val textKey = if (nbPartners == 1) {
                    "single_non_iab_partner_count"
                } else {
                    "non_iab_partners_count"
                }
                languagesHelper.getTranslation(textKey, additionalMacros = mapOf("{nb}" to nbPartners.toString()))
            } else {
                null
            }
        }

    /**
     * For category and purpose the breadcrumb is the plain name. For consent or legitimate
     * interest it appends the consolidated label, e.g. "Ads > " followed by the consent text.
     */
    val breadcrumbText: String
        get() {
            return when (selectedInfoType) {
                DisplayItemType.Category,
                DisplayItemType.Purpose ->
                    selectedItemName
                DisplayItemType.PurposeConsent -> {
                    val bridgeText = languagesHelper.getConsolidatedText("consent")
                    "%s > %s".format(selectedItemName, bridgeText)
                }
                DisplayItemType.PurposeLI -> {
                    val bridgeText = languagesHelper.getConsolidatedText("legitimate_interest")
                    "%s > %s".format(selectedItemName, bridgeText)
                }
            }
        }

    /**
     * Same branching as breadcrumbText, but the two parts are joined with a comma instead of " >
     * ".
     */
    val summaryText: String
        get() {
            return when (selectedInfoType) {
                DisplayItemType.Category,
                DisplayItemType.Purpose -> {
                    selectedItemName
                }
                DisplayItemType.PurposeConsent -> {
                    val bridgeText = languagesHelper.getConsolidatedText("consent")
                    "%s, %s".format(selectedItemName, bridgeText)
                }
                DisplayItemType.PurposeLI -> {
                    val bridgeText = languagesHelper.getConsolidatedText("legitimate_interest")
                    "%s, %s".format(selectedItemName, bridgeText)
                }
            }
        }

    val privacyLinkText: String
        get() = LocalizedTextResolver.resolveLanguage(configurationRepository, languagesHelper)

    /**
     * The row id is the hash code of the vendor id string widened to Long. Vendor names have
     * encoded ampersands decoded for display.
     */
    val vendorItems: List<PurposeVendorDisplay>
        get() = vendors.map { vendor ->
            PurposeVendorDisplay(
                vendor.id.hashCode().toLong(),
                vendor.name.decodeAmpersand(),
                vendor.isIabVendor
            )
        }

    /**
     * The hint names where closing leads: the category view, the purposes list, or, for the
     * consent and legitimate interest types, the purpose configuration view.
     */
    val closeButtonModel: Accessibility
        get() {
            val label = languagesHelper.getTranslation("close")
            val hint = when (selectedInfoType) {
                DisplayItemType.Category ->
                    languagesHelper.getTranslation(
                        "go_back_to_category_configuration_view",
                        additionalMacros = mapOf("{categoryName}" to selectedItemName)
                    )
                DisplayItemType.Purpose ->
                    languagesHelper.getTranslation("go_back_to_purposes_list")
                else ->
                    languagesHelper.getTranslation(
                        "go_back_to_purpose_configuration_view",
                        additionalMacros = mapOf("{targetName}" to selectedItemName)
                    )
            }

            return Accessibility(label, hint)
        }

    /**
     * Category names are translation keys and are translated here. In showPurpose the purpose name
     * is used as it is.
     */
    fun showCategory(category: PurposeCategory) {
        selectedInfoType = DisplayItemType.Category
        selectedItemName = languagesHelper.getTranslation(category.name)
        vendors = getSortedByName(
            VendorFilters.getCategoryVendors(
                vendorRepository,
                category
            )
        )
    }

    fun showPurpose(purpose: InternalPurpose, vendorsInfoType: DisplayItemType) {
        selectedInfoType = vendorsInfoType
        selectedItemName = purpose.name
        // The filter depends on the display type: all purpose vendors, consent vendors, or
        // legitimate interest vendors. Category reaches the else branch and gives an empty list.
        val vendorsSet = when (vendorsInfoType) {
            DisplayItemType.Purpose -> VendorFilters.getPurposeVendors(
                vendorRepository,
                purpose
            )
            DisplayItemType.PurposeConsent -> VendorFilters.getThirdPartyPurposeVendors(
                vendorRepository,
                purpose
            )
            DisplayItemType.PurposeLI -> VendorFilters.getLegIntVendors(
                vendorRepository,
                purpose
            )
            else -> emptyList()
        }
        vendors = getSortedByName(vendorsSet)
    }

    companion object
}
