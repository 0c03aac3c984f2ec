/*
 * Turns a vendor's device-storage disclosures into TV list rows and into a translated detail text
 * for one selected disclosure. It works on the inherited items and selectedItem state.
 * buildSections reads the whole item list for the list screen. describeItem and buildDetailText
 * use the current selection, so a disclosure must be loaded and selected before the detail shows
 * more than its title. Each detail line is a translated label, a colon and a value, and lines
 * without a value are left out.
 */
package io.didomi.sdk

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import androidx.core.text.bold
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class DisclosuresModel @Inject constructor(
    configurationRepository: ConfigurationRepository,
    private val languagesHelper: TranslationsRepository,
    vendorRepository: VendorRepository,
    logoProvider: LogoProvider,
) : VendorStorageViewModel(
    configurationRepository,
    languagesHelper,
    vendorRepository,
    logoProvider,
) {
    val disclosureItems: List<DeviceStorageItem>
        get() = items

    /**
     * Recomputed on every read, so it always follows the current selection.
     */
    private val detailTitle: String
        get() = languagesHelper.getTranslation("device_storage", TextCase.UPPER_CASE) + ": " +
            selectedItem?.name

    /**
     * With no disclosures this returns an empty list, so not even the title row appears. Otherwise
     * it returns one title row, with a divider when hasCookieSection is true, followed by one row
     * per named disclosure.
     */
    fun buildSections(title: String, hasCookieSection: Boolean): List<ListItem4> {
        val disclosures = disclosureItems
        if (disclosures.isEmpty()) return emptyList()
        val items = mutableListOf<ListItem4>()
        items.add(
            ListItem4.DeviceStorageDisclosureTitle(
                hasDivider = hasCookieSection,
                text = title
            )
        )

        // index is the position in disclosureItems, not in the result, so skipped unnamed entries
        // leave gaps. For names "a", "", "b" the rows carry indexes 0 and 2.
        val deviceStorageItems = disclosures.mapIndexedNotNull { index, disclosure ->
            if (disclosure.name.isNotEmpty()) {
                ListItem4.DeviceStorageDisclosure(
                    accessibility = Accessibility(
                        label = disclosure.name
                    ),
                    text = disclosure.name,
                    index = index
                )
            } else {
                null
            }
        }

        items.addAll(deviceStorageItems)

        return items
    }

    /**
     * Lines are collected in a fixed order (name, type, then domain, expiration, purposes and
     * opt-out) and the list is passed to ListFormatter.formatList.
     */
    fun describeItem(item: DeviceStorageItem): String {
        val detailItems = mutableListOf<String>()
        if (item.name.isNotEmpty()) {
            detailItems.add(languagesHelper.getTranslatedText("name") + ": " + item.name)
        }
        getStorageTypeLabel(item)?.takeIf { it.isNotEmpty() }?.let { type ->
            detailItems.add(languagesHelper.getTranslatedText("type") + ": " + type)
        }
        // SDK-type entries stop after name and type, so they never get domain, expiration, purpose
        // or opt-out lines.
        if (item.type != DeviceStorageItem.StorageType.SDK) {
            item.domain?.takeIf { it.isNotEmpty() }?.let { domain ->
                detailItems.add(languagesHelper.getTranslatedText("domain") + ": " + domain)
            }
            getStorageDurationText(item)?.let { duration ->
                detailItems.add(languagesHelper.getTranslatedText("expiration") + ": " + duration)
            }

            // The purposes line is added only when at least one purpose name exists.
            val purposeString = joinPurposeNames(item)
            if (purposeString.isNotEmpty()) {
                detailItems.add(
                    languagesHelper.getTranslatedText("used_for_purposes") + ": " + purposeString
                )
            }
            getEnabledLabel(item)?.let { enabledLabel ->
                detailItems.add(languagesHelper.getTranslatedText("opt_out") + ": " + enabledLabel)
            }
        }
        return ListFormatter.formatList(detailItems, null)
    }

    fun joinPurposeNames(item: DeviceStorageItem): String {
        // Purpose names are sorted before being joined with ", ". No names give an empty
        // string.
        return getPurposes(item).map { it.name }.sorted().joinToString(separator = ", ")
    }

    /**
     * The title is always appended in bold. The description follows after a blank line only when
     * it is not blank.
     */
    fun buildDetailText(): Spannable {
        val builder = SpannableStringBuilder()
        builder.bold { append(detailTitle) }
        selectedItem?.let { item ->
            val detail = describeItem(item)
            if (detail.isNotBlank()) {
                if (builder.isNotEmpty()) builder.append("\n\n")
                builder.append(detail)
            }
        }
        // Copies the builder's text and its bold span into the returned Spannable.
        return SpannableString.valueOf(builder)
    }
}
