/*
 * Holds the state behind a screen that lists a vendor's device storage disclosures and steps
 * through them one at a time. loadVendor fills the vendor name and a flat item list.
 * selectPosition, next and previous then move a cursor over that list, while the label, summary
 * and accessibility getters turn items into translated text through the translation manager. Item
 * purposes are resolved by id through the vendor purpose manager. The lateinit fields stay unset
 * until loadVendor runs, so anything that reads items or vendorName must come after it.
 */
package io.didomi.sdk

import io.didomi.sdk.models.DeviceStorageDisclosures
import androidx.lifecycle.ViewModel as BaseViewModel

import javax.inject.Inject
import javax.inject.Singleton

/**
 * ViewModel for the device storage disclosures of a vendor.
 */
@Singleton
internal open class VendorStorageViewModel @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val languagesHelper: TranslationManager,
    private val vendorRepository: VendorPurposeManager,
    val logoProvider: LogoProvider
) : BaseViewModel() {

    protected lateinit var disclosures: DeviceStorageDisclosures
    /**
     * Set only by loadVendor. Reading it or vendorName earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var items: List<DeviceStorageItem>
    lateinit var vendorName: String
        private set
    var selectedItem: DeviceStorageItem? = null
        private set
    var selectedPosition = 0
        private set

    val nameLabel: String get() = languagesHelper.getTranslatedText("name")

    fun getStorageHeader(): String = LocalizedTextResolver.resolveLanguage(
        configurationRepository, languagesHelper
    )

    val domainLabel: String get() = languagesHelper.getTranslatedText("domain")

    val expirationLabel: String get() = languagesHelper.getTranslatedText("expiration")

    val typeLabel: String get() = languagesHelper.getTranslatedText("type")

    val optOutLabel: String get() = languagesHelper.getTranslatedText("opt_out")

    val usedForPurposesLabel: String get() = languagesHelper.getTranslatedText("used_for_purposes")

    val previousStorageLabel: String
        get() = languagesHelper.getTranslatedText("previous_storage")

    val nextStorageLabel: String
        get() = languagesHelper.getTranslatedText("next_storage")

    fun getVendorsDataStorageTitle(): String =
        languagesHelper.getTranslatedText(
            "vendors_data_storage",
            additionalMacros = mapOf("{vendorName}" to vendorName)
        )

    fun loadVendor(vendorName: String, disclosures: DeviceStorageDisclosures) {
        this.vendorName = vendorName
        this.disclosures = disclosures
        // Regular disclosures come first and SDK entries follow them, so list positions keep that
        // order, and a null list counts as empty. The previous selection stays as it was until
        // selectPosition is called again.
        this.items = (disclosures.disclosuresList?.map { DeviceStorageItem.from(it) } ?: emptyList()) +
                (disclosures.sdksList?.map { DeviceStorageItem.from(it) } ?: emptyList())
    }

    /**
     * The position is stored even when no item exists there; in that case selectedItem becomes
     * null and hasSelection is false.
     */
    fun selectPosition(position: Int) {
        this.selectedItem = this.getItemAt(position)
        this.selectedPosition = position
    }

    fun getIdentifier(item: DeviceStorageItem) = item.name

    val listItems: List<DeviceStorageDisclosuresListItem>
        get() = items.map {
            // SDK entries show an empty subtitle, and every other type shows the duration summary.
            DeviceStorageDisclosuresListItem(it.storageHash(), it.name, when (it.type) {
                DeviceStorageItem.StorageType.SDK -> ""
                else -> this.getDurationSummary(it) ?: ""
            })
        }

    fun getItemDescription(item: DeviceStorageItem): String? = item.domain

    /**
     * Joins a non-empty domain and a positive max age with the default ", " separator. For
     * example, domain example.com with 3600 seconds gives the domain, a comma, then the formatted
     * units. With neither value it returns an empty string, never null.
     */
    fun getDurationSummary(item: DeviceStorageItem): String? {
        val fragments = mutableListOf<String>()

        item.domain?.takeIf { it.isNotEmpty() }?.let { fragments.add(it) }
        item.maxAgeSeconds?.takeIf { it > 0 }?.let {
            fragments.add(DateUtils.formatUnits(languagesHelper, it))
        }

        return fragments.joinToString()
    }

    fun getItemAt(position: Int): DeviceStorageItem? {
        return items.getOrNull(position)
    }

    val hasSelection: Boolean
        get() = selectedItem != null

    fun hasPrevious(): Boolean = selectedPosition > 0

    /**
     * With three items the last index is 2, so position 2 has no next. An empty list gives -1, so
     * hasNext is false.
     */
    fun hasNext(): Boolean = selectedPosition < (items.size - 1)

    fun next() {
        selectPosition(selectedPosition + 1)
    }

    fun previous() {
        selectPosition(selectedPosition - 1)
    }

    /**
     * A null opt-out value yields no label instead of a translated key.
     */
    fun getEnabledLabel(item: DeviceStorageItem): String? {
        return when (item.optOut) {
            true -> languagesHelper.getTranslatedText("true")
            false -> languagesHelper.getTranslatedText("false")
            else -> null
        }
    }

    /**
     * A null type, or any type outside the four listed, returns null without a translation lookup.
     */
    fun getStorageTypeLabel(item: DeviceStorageItem): String? {
        return when (item.type) {
            DeviceStorageItem.StorageType.SDK -> "sdk_storage"
            DeviceStorageItem.StorageType.COOKIE -> "cookie_storage"
            DeviceStorageItem.StorageType.WEB -> "web_storage"
            DeviceStorageItem.StorageType.APP -> "app_storage"
            else -> null
        }?.let { languagesHelper.getTranslatedText(it) }
    }

    fun getStorageDurationText(item: DeviceStorageItem): String? {
        // A null, zero or negative duration produces no text.
        return item.maxAgeSeconds?.takeIf { it > 0L }?.let {
            languagesHelper.getTranslatedText(
                "period_after_data_is_stored", additionalMacros = mapOf(
                    "{humanizedStorageDuration}" to DateUtils.formatDuration(languagesHelper, it)
                )
            )
        }
    }

    fun getPurposeNames(item: DeviceStorageItem): List<String> {
        return getPurposes(item).map { it.name }.sorted()
    }

    /**
     * Unknown ids are dropped at each lookup. Results keep the order IAB purposes, special
     * purposes, then the didomiPurposes list, whose ids are deduplicated by the set before lookup.
     */
    fun getPurposes(item: DeviceStorageItem): List<DataProcessing> {
        val purposes = item.purposes
            ?.mapNotNull { vendorRepository.findPurposeByIabId(it) }
            ?: emptyList()
        val specialPurposes = (item.specialPurposes
            ?.mapNotNull { vendorRepository.findSpecialPurposeById(it) }
            ?: emptyList())
        val didomiPurposes = (item.didomiPurposes
            ?.let { vendorRepository.findPurposesByIds(it.toSet()) }
            ?: emptyList())
        return purposes + specialPurposes + didomiPurposes
    }

    val closeButton
        get() = Accessibility(
            languagesHelper.getTranslation("close"),
            languagesHelper.getTranslation(
                "go_back_to_partner_configuration_view",
                additionalMacros = mapOf("{vendorName}" to vendorName)
            )
        )

    val nextButton
        get() = Accessibility(
            this.nextStorageLabel,
            languagesHelper.getTranslatedText("vendor_device_storage_next_button")
        )

    val previousButton
        get() = Accessibility(
            this.previousStorageLabel,
            languagesHelper.getTranslatedText("vendor_device_storage_previous_button")
        )
}
