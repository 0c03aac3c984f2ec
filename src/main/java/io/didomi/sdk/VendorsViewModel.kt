/*
 * Backs a partner list screen and its per-partner detail view. It loads the partner list once,
 * sorted by name, and turns it into toggle rows: a header, an optional "all partners" bulk row,
 * and partner rows grouped under letter index rows. Each toggle state is worked out from the
 * shared choice sets in ConsentStateHolder. Toggle changes are written back into those sets, and
 * click events are published through EventManager. The partner shown in the detail view lives in
 * LiveData fields; choices are committed or cancelled through ApiEventsRepository.
 */
package io.didomi.sdk

import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.PreferencesClickAgreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickVendorAgreeEvent
import io.didomi.sdk.events.PreferencesClickVendorDisagreeEvent
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.models.SpecialPurpose
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Singleton
internal open class VendorsViewModel @Inject constructor(
    private val apiEventsRepository: ApiEventsRepository,
    private val configurationRepository: ConfigLoader,
    private val eventsRepository: EventManager,
    private val languagesHelper: TranslationManager,
    private val themeProvider: ThemeProvider,
    private val userChoicesInfoProvider: ConsentStateHolder,
    private val vendorRepository: VendorPurposeManager,
    val logoProvider: LogoProvider,
    private val coroutineDispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * Gates the IAB-only disclaimers and title suffix used by isIabVendorShown and
     * isLegIntIabVendor.
     */
    private val iabEnabled: Boolean by lazy { configurationRepository.loadedAppConfig.isGdprWithFullConsent() }
    /**
     * Fetched once with the argument false, copied and sorted by name; bulk checks, the item list
     * and applyStatusToAllVendors all use this order.
     */
    private val vendorsList: List<InternalVendor> by lazy { vendorRepository.getVendors(false).toList().sortedByName() }
    /**
     * True only with two or more partners and at least one having consent or legitimate-interest
     * purposes, so a single partner never gets the bulk row.
     */
    val isBulkItemEnabled: Boolean by lazy { vendors.any { hasAnyPurposeOrLegInt(it) } && vendors.size > 1 }
    private val vendorDetailsButtonEnabled: Boolean by lazy { configurationRepository.isNotMixed() }
    /**
     * True only for a non-empty list where every partner has only legitimate-interest purposes;
     * isVendorAgreed then looks at the legitimate-interest side alone, and rows lose their middle
     * state.
     */
    private val legIntVendorsEnabled: Boolean by lazy { vendors.isNotEmpty() && vendors.all { it.hasOnlyLegIntPurposes } }
    /**
     * Preferences content from the loaded config; it supplies the save title and the header text
     * keys.
     */
    private val vendorTexts by lazy { configurationRepository.loadedAppConfig.preferences.content }
    val hasAllLegIntVendors: Boolean by lazy { configurationRepository.loadedAppConfig.isConsentEnabled() }
    val isIabTransparencyEnabled: Boolean by lazy { configurationRepository.loadedAppConfig.app.iabTransparencyEnabled }
    /**
     * Set by setVendorDeviceStorageState; its name fills targetNameParams and the accessibility
     * labels of the detail view.
     */
    val selectedVendor = MutableLiveData<InternalVendor>()
    val selectedVendorConsentState = MutableLiveData<DidomiToggle.State>()
    val selectedVendorLegIntState = MutableLiveData<DidomiToggle.State>()
    val deviceStorageComplete = MutableLiveData<Boolean>()
    /**
     * Raised only while applySelectedVendorStates pushes stored choices into the two LiveData
     * fields, so observers can tell those writes apart from user toggles.
     */
    var isUpdatingSelection = false

    val iabTransparencyUrl get() = IAB_TRANSPARENCY_URL

    val vendors get() = vendorsList

    private val iabTransparencyButtonTitle: String get() = languagesHelper.getTranslation("vendor_iab_transparency_button_title")
    val legIntDataProcessingLabel: String get() = languagesHelper.getTranslation("data_processing_based_legitimate_interest")
    val consentDataProcessingLabel: String get() = languagesHelper.getTranslation("data_processing_based_consent")
    /**
     * Read fresh on each access, so {targetName} always carries the currently selected partner;
     * buildSelectedVendorAccessibility indexes it by toggle state ordinal.
     */
    private val consentActionLabels
        get() = listOf(
            languagesHelper.getTranslation("reset_consent_action", variables = targetNameParams),
            languagesHelper.getTranslation("disable_consent_action", variables = targetNameParams),
            languagesHelper.getTranslation("enable_consent_action", variables = targetNameParams)
        )

    private val legIntActionLabels
        get() = listOf(
            languagesHelper.getTranslation("enable_li_action", variables = targetNameParams),
            languagesHelper.getTranslation("disable_li_action", variables = targetNameParams),
            languagesHelper.getTranslation("enable_li_action", variables = targetNameParams)
        )

    private val openPartnerDetailsLabel get() = languagesHelper.getTranslation("open_partner_details")
    private val allPartnersActionLabels
        get() = listOf(
            languagesHelper.getTranslation("reset_all_partners"),
            languagesHelper.getTranslation("disable_all_partners"),
            languagesHelper.getTranslation("enable_all_partners")
        )

    private val thisPartnerActionLabels
        get() = listOf(
            languagesHelper.getTranslation("reset_this_partner"),
            languagesHelper.getTranslation("disable_this_partner"),
            languagesHelper.getTranslation("enable_this_partner")
        )

    /**
     * Indexed by toggle State ordinal, so this order must follow the enum's declaration order.
     */
    private val stateLabels
        get() = listOf(
            languagesHelper.getTranslation("disabled"),
            languagesHelper.getTranslation("enabled"),
            languagesHelper.getTranslation("unspecified")
        )

    private val deviceStorageLinkLabel get() = languagesHelper.getTranslation("device_storage_link")

    /**
     * Uses an empty name when no partner is selected yet.
     */
    val targetNameParams: Map<String, String> get() = mapOf("{targetName}" to selectedVendor.value?.name.orEmpty())
    /**
     * Translates the configured save text, falling back to the given key.
     */
    val saveButtonTitle: String get() = languagesHelper.getTranslation(vendorTexts.save, "save_11a80ec3")

    val currentLanguage: String get() = LanguageResolver.resolveLanguage(configurationRepository, languagesHelper)

    /**
     * all{} on an empty list is true, so with no partners bulkToggleState reports ENABLED.
     */
    val isAllVendorsEnabled get() = vendors.all { vendor -> isVendorAgreed(vendor) }
    val isAllVendorsDisabled get() = vendors.all { vendor -> isVendorDisagreed(vendor) }
    val allPartnersTitle: String get() = "${languagesHelper.getTranslation("all_partners")} (${vendors.size})"
    /**
     * Agreement is checked before disagreement. A partner with no purposes at all passes both
     * checks, so it never blocks either result.
     */
    val bulkToggleState: DidomiToggle.State
        get() = when {
            isAllVendorsEnabled -> DidomiToggle.State.ENABLED
            isAllVendorsDisabled -> DidomiToggle.State.DISABLED
            else -> DidomiToggle.State.UNKNOWN
        }
    val legIntLabel: String get() = languagesHelper.getTranslation("legitimate_interest")
    val userInformationTitle: String get() = languagesHelper.getTranslation("user_information_title")

    /**
     * A null (never set) value counts as incomplete.
     */
    val isDeviceStorageComplete get() = deviceStorageComplete.value == true

    fun commitChoices() {
        apiEventsRepository.commitChoices()
    }

    fun cancelChoices() {
        apiEventsRepository.cancelChoices()
    }

    val privacyPolicyLabel: String get() = languagesHelper.getTranslation("link_privacy_policy")
    val additionalDataProcessingLabel: String get() = languagesHelper.getTranslation("additional_data_processing")
    val deviceStorageLabel: String get() = languagesHelper.getTranslation("device_storage")
    val categoriesOfDataLabel: String get() = languagesHelper.getTranslation("categories_of_data")
    val requiredDataProcessingLabel: String get() = languagesHelper.getTranslation("required_data_processing")

    /**
     * Configured texts are optional; each getter returns null when its key is absent, and the two
     * are parsed differently.
     */
    val purposesText: Spanned? get() = vendorTexts.subTextVendors?.let { languagesHelper.getCustomTranslation(it).htmlToSpanned() }
    val partnersText: Spanned? get() = vendorTexts.textVendors?.let { languagesHelper.getCustomTranslation(it).toSpannedSmart() }
    val selectPartnersLabel: String get() = languagesHelper.getTranslation("select_partners")
    val iabTcfWebsiteLabel: String get() = languagesHelper.getTranslation("link_iab_tcf_website")

    /**
     * Get the vendor disclaimer to display in the UI
     * @return The vendor disclaimer
     */
    fun getVendorDisclaimer(vendor: InternalVendor): String {
        // The legitimate-interest check runs first because it adds hasLegIntClaim to the plain IAB
        // check; for example, an IAB partner with a claim gets the "_li" key.
        val disclaimerKey = when {
            vendor.isLegIntIabVendor() -> "iab_vendor_disclaimer_li"
            vendor.isIabVendorShown() -> "iab_vendor_disclaimer"
            else -> "non_iab_vendor_disclaimer"
        }

        // Anchor tags are stripped from the translated text before it is shown.
        return languagesHelper.getTranslation(
            key = disclaimerKey,
            variables = mapOf("{name}" to vendor.name)
        ).stripAnchorTags()
    }

    /**
     * A blank explicit URL counts as absent; the fallback asks findVendorUrl with the locale
     * language, the default language and "en".
     */
    fun getPrivacyPolicyUrl(vendor: InternalVendor): String? = vendor.privacyPolicyUrl?.takeUnless { it.isBlank() }
        ?: vendor.findVendorUrl(languagesHelper.getLanguageForLocale(), languagesHelper.getDefaultLanguage(), "en")?.privacy

    fun getLegIntClaimUrl(vendor: InternalVendor): String? =
        vendor.findVendorUrl(languagesHelper.getLanguageForLocale(), languagesHelper.getDefaultLanguage(), "en")?.legIntClaim

    /**
     * Unknown ids resolve to null, and getPurposes/getLegIntPurposes drop them through mapNotNull.
     */
    private fun getPurposeShort(purposeId: String): InternalPurpose? {
        return vendorRepository.findPurposeById(purposeId)
    }

    fun getPurposes(vendor: InternalVendor): List<InternalPurpose> {
        return vendor.purposeIds.mapNotNull { purposeId ->
            getPurposeShort(purposeId)
        }
    }

    fun getLegIntPurposes(vendor: InternalVendor): List<InternalPurpose> {
        return vendor.legIntPurposeIds.mapNotNull { purposeId ->
            getPurposeShort(purposeId)
        }
    }

    /**
     * Sorts items by name. Without retention data, each item carries only its trimmed name.
     */
    private fun buildDataProcessingItems(
        dataProcessingList: Collection<DataProcessing>,
        dataRetention: InternalVendor.DataRetention?
    ): List<DataProcessingDisplay> = dataProcessingList.sortedBy { it.name }.map { dataProcessing ->
        if (dataRetention == null) {
            io.didomi.sdk.DataProcessingDisplay(dataProcessing.name.trim())
        } else {
            // Looks up retention by id, then by iabId, then uses stdRetention; any other
            // DataProcessing type (such as features) gets no duration.
            val days = when (dataProcessing) {
                is InternalPurpose -> {
                    dataRetention.purposes?.get(dataProcessing.id)
                        ?: dataRetention.purposes?.get(dataProcessing.iabId)
                        ?: dataRetention.stdRetention
                }

                is SpecialPurpose -> {
                    dataRetention.specialPurposes?.get(dataProcessing.id)
                        ?: dataRetention.specialPurposes?.get(dataProcessing.iabId)
                        ?: dataRetention.stdRetention
                }

                else -> {
                    null
                }
            }

            // Only exactly 1 uses the singular key; any other count, including 0, uses the plural
            // one. For example, 30 becomes day_plural with {nb}=30.
            val durationValue = when {
                days == null -> {
                    null
                }

                days == 1 -> {
                    languagesHelper.getTranslation(
                        key = "day_singular",
                        variables = mapOf("{nb}" to days.toString())
                    )
                }

                else -> {
                    languagesHelper.getTranslation(
                        key = "day_plural",
                        variables = mapOf("{nb}" to days.toString())
                    )
                }
            }

            // The retention label is added only when a duration exists, so both fields are null
            // together.
            val durationLabel = durationValue?.let { languagesHelper.getTranslation("retention_time") }
            io.didomi.sdk.DataProcessingDisplay(dataProcessing.name.trim(), durationValue, durationLabel)
        }
    }

    /**
     * Build a dimension to display all other uses of cookies and characteristics for this vendor.
     *
     * @return the dimension to display or null to ignore
     */
    fun buildLegIntPurposesSection(vendor: InternalVendor): Pair<String, List<DataProcessingDisplay>>? {
        // Returns null when the partner has no features, so the caller can hide the section.
        val dimensions = vendorRepository.getVendorFeatures(vendor)

        return if (dimensions.isEmpty())
            null
        else
            Pair(additionalDataProcessingLabel, buildDataProcessingItems(dimensions, vendor.dataRetention))
    }

    /**
     * Build a dimension to display the categories of data used by this vendor.
     *
     * @return the dimension to display or null to ignore
     */
    fun buildDataCategoriesSection(vendor: InternalVendor): Pair<String, List<DataCategoryDisplay>>? {
        // Each category keeps its name and a trimmed description; an empty result gives null.
        val dimensions = vendorRepository.getDataCategoriesOf(vendor)

        return if (dimensions.isEmpty())
            null
        else
            Pair(
                categoriesOfDataLabel,
                dimensions.map { dataCategory ->
                    io.didomi.sdk.DataCategoryDisplay(dataCategory.name, dataCategory.description.trim())
                }
            )
    }

    /**
     * Build a dimension to display the EssentialPurposes for this vendor.
     *
     * @return the dimension to display or null to ignore
     */
    fun buildPurposesSection(vendor: InternalVendor): Pair<String, List<DataProcessingDisplay>>? {
        // Returns the essential purposes with the required-processing label, or null when there
        // are none.
        val dimensions = vendorRepository.getEssentialPurposesOf(vendor)

        return if (dimensions.isEmpty())
            null
        else
            Pair(requiredDataProcessingLabel, buildDataProcessingItems(dimensions, vendor.dataRetention))
    }

    /**
     * A missing consent state defaults to UNKNOWN; its ordinal picks both the action label and the
     * state label.
     */
    open fun buildSelectedVendorAccessibility(): Accessibility {
        val stateIndex = (selectedVendorConsentState.value ?: DidomiToggle.State.UNKNOWN).ordinal
        return Accessibility(
            label = "$consentDataProcessingLabel, ${selectedVendor.value?.name.orEmpty()}",
            buttonAction = consentActionLabels[stateIndex],
            currentState = stateLabels[stateIndex]
        )
    }

    fun getSaveVendorButton() = Accessibility(
        label = saveButtonTitle,
        buttonAction = languagesHelper.getTranslation("save_vendor_and_back_to_purpose")
    )

    fun buildPrivacyPolicyLink(vendor: InternalVendor): SpannableString {
        // Appends the bracketed marker and underlines the whole string, marker included.
        val link = SpannableString("${getVendorPrivacyPolicyLabel(vendor)}[\u00a7]")
        link.setSpan(UnderlineSpan(), 0, link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return link
    }

    fun buildVendorPrivacyPolicyLabelItem(vendor: InternalVendor): Spanned {
        // A partner without a disclosure URL gets a link built from an empty string.
        return deviceStorageLinkLabel.toHtmlLink(vendor.deviceStorageDisclosureUrl.orEmpty())
    }

    fun hasDeviceStorageDisclosures(vendor: InternalVendor): Boolean {
        // True when either list has entries; missing disclosures give false.
        return vendor.deviceStorageDisclosures?.run {
            !disclosuresList.isNullOrEmpty() || !sdksList.isNullOrEmpty()
        } ?: false
    }

    fun hasDeviceStorageUrl(vendor: InternalVendor): Boolean {
        val url = vendor.deviceStorageDisclosureUrl
        // Accepts web URLs only when they are not JSON URLs.
        return url.isWebUrl && url.isJsonUrl.not()
    }

    /**
     * Builds the storage sentence from two optional parts. For example, non-cookie access plus
     * 3600 seconds gives "<duration text>. <other means text>", duration first. A max age of 0 or
     * less uses the session text with no trailing period. A null max age leaves only the
     * non-cookie text, or null.
     */
    fun getCookieDurationText(vendor: InternalVendor): String? {
        var summary: String? = null
        val variables = mutableMapOf("{vendorName}" to vendor.name)

        if (vendor.usesNonCookieAccess) {
            summary = languagesHelper.getTranslation("other_means_of_storage")
        }

        val cookieMaxAgeSeconds = vendor.cookieMaxAgeSeconds

        if (cookieMaxAgeSeconds != null) {
            val newSummary: String
            if (cookieMaxAgeSeconds > 0) {
                variables["{humanizedStorageDuration}"] = DurationHelper.formatDuration(languagesHelper, cookieMaxAgeSeconds)

                newSummary = languagesHelper.getTranslatedText(
                    "vendor_storage_duration",
                    StringTransformation.NONE,
                    variables
                ) + "."
            } else {
                newSummary = languagesHelper.getTranslatedText(
                    "browsing_session_storage_duration",
                    StringTransformation.NONE,
                    variables
                )
            }

            summary = summary?.let { mySummary ->
                "$newSummary $mySummary"
            } ?: newSummary
        }

        return summary
    }

    /**
     * Public extension: a partner counts as IAB here only while IAB mode is enabled in the config.
     */
    fun InternalVendor.isIabVendorShown(): Boolean {
        return iabEnabled && isIabVendor()
    }

    private fun InternalVendor.isLegIntIabVendor(): Boolean {
        return iabEnabled && isIabVendor() && hasLegIntClaim
    }

    /**
     * Null when none of the partner's consent purpose ids resolve, since unknown ids are dropped.
     */
    fun buildConsentPurposesSection(vendor: InternalVendor): Pair<String, List<DataProcessingDisplay>>? {
        val purposes = getPurposes(vendor)

        return if (purposes.isEmpty()) {
            null
        } else {
            Pair(consentDataProcessingLabel, buildDataProcessingItems(purposes, vendor.dataRetention))
        }
    }

    /**
     * Same as the consent section, but built from the legitimate-interest purpose ids.
     */
    fun buildLegIntSection(vendor: InternalVendor): Pair<String, List<DataProcessingDisplay>>? {
        val purposes = getLegIntPurposes(vendor)

        return if (purposes.isEmpty()) {
            null
        } else {
            Pair(legIntDataProcessingLabel, buildDataProcessingItems(purposes, vendor.dataRetention))
        }
    }

    fun hasPurposes(vendor: InternalVendor): Boolean = vendor.purposeIds.isNotEmpty()

    fun hasLegIntPurposes(vendor: InternalVendor): Boolean = vendor.legIntPurposeIds.isNotEmpty()

    fun hasAnyPurposeOrLegInt(vendor: InternalVendor): Boolean =
        hasPurposes(vendor) || hasLegIntPurposes(vendor)

    /**
     * Is the vendor set to agreed
     * @return true if set to agreed, false if set to disagreed or unknown
     */
    private fun isVendorAgreed(vendor: InternalVendor): Boolean {
        // Can have consent
        val purposeHasConsent: Boolean = hasPurposes(vendor)

        // Can have legitimate interest
        val purposeHasLegitimateInterest: Boolean = hasLegIntPurposes(vendor)

        // The consent side holds when the partner is in enabledVendors, or has no consent purposes
        // to agree to.
        val consentAgreeVendor: Boolean =
            userChoicesInfoProvider.enabledVendors.contains(vendor) || !purposeHasConsent

        // The legitimate-interest side defaults to agreed: it fails only when the partner sits in
        // disabledLegitimateVendors.
        val legitimateInterestAgreeVendor: Boolean =
            !userChoicesInfoProvider.disabledLegitimateVendors.contains(vendor) || !purposeHasLegitimateInterest

        val agreeToVendorLegInt = consentAgreeVendor && legitimateInterestAgreeVendor

        // When every vendor only has legitimate interest, only the legitimate interest choice counts
        val agreeToVendorLegIntSpecial = legIntVendorsEnabled && legitimateInterestAgreeVendor

        // For example, a partner with consent purposes that is not yet in enabledVendors is not
        // agreed, unless every partner is legitimate-interest only.
        return agreeToVendorLegInt || agreeToVendorLegIntSpecial
    }

    /**
     * Is the vendor set to disagreed
     * @return true if set to disagreed, false if set to agreed or unknown
     */
    private fun isVendorDisagreed(vendor: InternalVendor): Boolean {
        // Can have consent
        val purposeHasConsent = hasPurposes(vendor)

        // Can have legitimate interest
        val purposeHasLegitimateInterest = hasLegIntPurposes(vendor)

        // Unlike agreement, disagreement needs an explicit entry in the matching disabled set on
        // each side that has purposes.
        val consentDisagreeVendor = userChoicesInfoProvider.disabledVendors.contains(vendor) || !purposeHasConsent

        val legitimateInterestDisagreeVendor = userChoicesInfoProvider.disabledLegitimateVendors.contains(vendor) || !purposeHasLegitimateInterest

        // For example, a partner with both purpose kinds, consent disabled and legitimate interest
        // untouched, is neither agreed nor disagreed, so it shows UNKNOWN.
        val disagreeToVendorLegInt = consentDisagreeVendor && legitimateInterestDisagreeVendor

        return disagreeToVendorLegInt
    }

    /**
     * UNKNOWN changes nothing and publishes no event.
     */
    fun updateVendorLegIntState(selectedVendor: InternalVendor, selectedVendorState: DidomiToggle.State) {
        when (selectedVendorState) {
            DidomiToggle.State.ENABLED -> {
                enableVendorLegInt(selectedVendor)
                publishEvent(PreferencesClickVendorAgreeEvent(selectedVendor.id))
            }
            DidomiToggle.State.DISABLED -> {
                disableVendorLegInt(selectedVendor)
                publishEvent(PreferencesClickVendorDisagreeEvent(selectedVendor.id))
            }
            else -> {}
        }
    }

    /**
     * Sets the accessibility label on Android R and above, and the announce-state label below R.
     * The middle state is dropped when every partner is legitimate-interest only.
     */
    fun buildBulkItem(): ToggleItem.Bulk? {
        return if (isBulkItemEnabled) {
            ToggleItem.Bulk(
                title = allPartnersTitle,
                accessibilityLabel =
                allPartnersTitle.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.R },
                accessibilityAnnounceStateLabel =
                allPartnersTitle.takeIf { Build.VERSION.SDK_INT < Build.VERSION_CODES.R },
                accessibilityActionDescription = allPartnersActionLabels,
                accessibilityStateDescription = stateLabels,
                hasMiddleState = legIntVendorsEnabled.not(),
                state = bulkToggleState
            )
        } else {
            null
        }
    }

    fun buildAccessUserInfoItem(): Accessibility {
        return Accessibility(
            label = userInformationTitle,
            buttonAction = languagesHelper.getTranslation("access_user_information")
        )
    }

    /**
     * Order is header, optional bulk row, then the letter-grouped partner rows.
     */
    fun buildVendorItems(): List<ToggleItem> {
        return mutableListOf<ToggleItem>().also {
            it.add(
                ToggleItem.Header(
                    title = selectPartnersLabel,
                    description = partnersText,
                    userInfoButtonAccessibility = buildAccessUserInfoItem(),
                    userInfoButtonLabel = userInformationTitle
                )
            )

            if (isBulkItemEnabled) {
                // The cast relies on buildBulkItem returning non-null whenever isBulkItemEnabled
                // is true.
                it.add(buildBulkItem() as ToggleItem.Bulk)
            }

            it.addAll(buildVendorItemList())
        }
    }

    fun buildCloseToPartnersItem(): Accessibility {
        return Accessibility(
            // Close action to go back to partners list
            label = languagesHelper.getTranslation("close"),
            buttonAction = languagesHelper.getTranslation("go_back_to_partners_list")
        )
    }

    fun buildCloseToPurposesItem(): Accessibility {
        return Accessibility(
            // Close action to go back to purposes list
            label = languagesHelper.getTranslation("close"),
            buttonAction = languagesHelper.getTranslation("go_back_to_purposes_list")
        )
    }

    fun buildUnderlinedTransparencyLink(): SpannableString {
        val link = SpannableString("$iabTransparencyButtonTitle[\u00a7]")
        link.setSpan(UnderlineSpan(), 0, link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return link
    }

    /**
     * A missing legitimate-interest state defaults to ENABLED. The action label is chosen only
     * from the ENABLED or UNKNOWN entries, while the state label follows the actual state.
     */
    open fun getLegIntToggleItem(): Accessibility {
        val legIntState = selectedVendorLegIntState.value ?: DidomiToggle.State.ENABLED
        val newState = DidomiToggle.State.ENABLED.takeIf { legIntState == DidomiToggle.State.ENABLED } ?: DidomiToggle.State.UNKNOWN
        val stateIndex = legIntState.ordinal
        return Accessibility(
            label = "$legIntDataProcessingLabel, ${selectedVendor.value?.name.orEmpty()}",
            buttonAction = legIntActionLabels[newState.ordinal],
            currentState = stateLabels[stateIndex]
        )
    }

    fun buildUnderlinedLegIntLink(): SpannableString {
        val link = SpannableString("$legIntLabel[\u00a7]")
        link.setSpan(UnderlineSpan(), 0, link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return link
    }

    /**
     * Unlike rows from buildVendorItemList, this single row carries a computed DetailedInfo.
     */
    fun buildVendorItem(vendor: InternalVendor): ToggleItem.Vendor {
        val vendorDetailLabel = openPartnerDetailsLabel.takeIf { vendorDetailsButtonEnabled }
        val thisPartnerActionLabels = thisPartnerActionLabels
        val stateLabels = stateLabels

        val itemState = buildVendorItemState(vendor)
        return ToggleItem.Vendor(
            vendor, vendorDetailLabel, thisPartnerActionLabels, stateLabels,
            isBulkItemEnabled, legIntVendorsEnabled, vendorDetailsButtonEnabled, itemState
        )
    }

    private fun buildVendorItemList(): List<ToggleItem> {
        // Labels are read once here and shared by every row instead of being translated per
        // partner.
        val vendorDetailLabel = openPartnerDetailsLabel.takeIf { vendorDetailsButtonEnabled }
        val thisPartnerActionLabels = thisPartnerActionLabels
        val stateLabels = stateLabels

        val itemList = vendors.map { vendor ->
            ToggleItem.Vendor(
                vendor, vendorDetailLabel, thisPartnerActionLabels, stateLabels,
                isBulkItemEnabled, legIntVendorsEnabled, vendorDetailsButtonEnabled
            )
        }

        // Group vendors by the upper-cased first letter of their name, '#' for anything else
        return itemList.groupBy { item ->
            item.vendor.name.firstOrNull()?.uppercaseChar()?.takeIf { it in 'A'..'Z' } ?: '#'
        }.flatMap { mapEntry ->
            listOf(ToggleItem.Index(mapEntry.key)) + mapEntry.value
        }.onEachIndexed { index, toggleItem ->
            (toggleItem as ToggleItem.PositionedItem).position = index
        }
    }

    /**
     * Agreement wins when both checks pass, as for a partner with no purposes.
     */
    fun getVendorToggleState(vendor: InternalVendor): DidomiToggle.State {
        return when {
            isVendorAgreed(vendor) -> DidomiToggle.State.ENABLED
            isVendorDisagreed(vendor) -> DidomiToggle.State.DISABLED
            else -> DidomiToggle.State.UNKNOWN
        }
    }

    /**
     * ENABLED and DISABLED change only the sides the partner has purposes for, then publish one
     * event.
     */
    fun updateVendorState(selectedVendor: InternalVendor, selectedVendorState: DidomiToggle.State) {
        when (selectedVendorState) {
            DidomiToggle.State.ENABLED -> {
                if (hasPurposes(selectedVendor)) {
                    enableVendorConsent(selectedVendor)
                }
                if (hasLegIntPurposes(selectedVendor)) {
                    enableVendorLegInt(selectedVendor)
                }
                publishEvent(PreferencesClickVendorAgreeEvent(selectedVendor.id))
            }
            DidomiToggle.State.DISABLED -> {
                if (hasPurposes(selectedVendor)) {
                    disableVendorConsent(selectedVendor)
                }
                if (hasLegIntPurposes(selectedVendor)) {
                    disableVendorLegInt(selectedVendor)
                }
                publishEvent(PreferencesClickVendorDisagreeEvent(selectedVendor.id))
            }
            // With consent purposes, the partner is cleared first; legitimate interest is then
            // re-enabled if present. An agree event is published only for partners that are
            // legitimate-interest only.
            DidomiToggle.State.UNKNOWN -> {
                val hasPurposes = hasPurposes(selectedVendor)
                if (hasPurposes) {
                    clearVendorLegInt(selectedVendor)
                }
                if (hasLegIntPurposes(selectedVendor)) {
                    enableVendorLegInt(selectedVendor)
                    if (!hasPurposes) {
                        publishEvent(PreferencesClickVendorAgreeEvent(selectedVendor.id))
                    }
                }
            }
        }
    }

    /**
     * Selects the partner and records whether its disclosure data is already complete.
     */
    open fun setVendorDeviceStorageState(vendor: InternalVendor) {
        selectedVendor.value = vendor
        deviceStorageComplete.value = vendor.isDeviceStorageDisclosureComplete()
    }

    fun setSelectedVendorConsentState(selectedVendorState: DidomiToggle.State) {
        selectedVendorConsentState.value = selectedVendorState
    }

    /**
     * Legitimate interest shows DISABLED only when explicitly disabled. For consent,
     * disabledVendors is checked before enabledVendors, and a partner in neither shows UNKNOWN.
     */
    fun applySelectedVendorStates(selectedVendor: InternalVendor) {
        isUpdatingSelection = true
        // Update the selected vendor UI
        setSelectedVendorLegIntState(
            if (userChoicesInfoProvider.disabledLegitimateVendors.contains(selectedVendor)) {
                DidomiToggle.State.DISABLED
            } else {
                DidomiToggle.State.ENABLED
            }
        )
        setSelectedVendorConsentState(
            when {
                userChoicesInfoProvider.disabledVendors.contains(selectedVendor) -> DidomiToggle.State.DISABLED
                userChoicesInfoProvider.enabledVendors.contains(selectedVendor) -> DidomiToggle.State.ENABLED
                else -> DidomiToggle.State.UNKNOWN
            }
        )
        isUpdatingSelection = false
    }

    /**
     * The state is null for a partner without any purposes, so its row gets no toggle value. The
     * middle state appears only for mixed partners when not every partner is legitimate-interest
     * only.
     */
    fun buildVendorItemState(vendor: InternalVendor): ToggleItem.Vendor.DetailedInfo {
        return ToggleItem.Vendor.DetailedInfo(
            title = buildVendorTitle(vendor),
            accessibilityTitle = vendorNameLabel(vendor),
            state = getVendorToggleState(vendor).takeIf { hasAnyPurposeOrLegInt(vendor) },
            hasMiddleState = vendor.hasOnlyLegIntPurposes.not() && !legIntVendorsEnabled
        )
    }

    fun updateVendorConsent(selectedVendor: InternalVendor, selectedVendorState: DidomiToggle.State) {
        when (selectedVendorState) {
            DidomiToggle.State.ENABLED -> {
                enableVendorConsent(selectedVendor)
                publishEvent(PreferencesClickVendorAgreeEvent(selectedVendor.id))
            }
            DidomiToggle.State.DISABLED -> {
                disableVendorConsent(selectedVendor)
                publishEvent(PreferencesClickVendorDisagreeEvent(selectedVendor.id))
            }
            // Goes through clearVendorLegInt, which calls clearVendor; no event is published.
            DidomiToggle.State.UNKNOWN -> {
                clearVendorLegInt(selectedVendor)
            }
        }
    }

    /**
     * The spoken name adds the suffix after a comma instead of the spaced layout used by
     * buildVendorTitle.
     */
    private fun vendorNameLabel(vendor: InternalVendor): String {
        return if (vendor.isIabVendorShown()) {
            "%s, %s".format(vendor.name.decodeAmpersand(), "IAB\u00a0TCF")
        } else {
            vendor.name.decodeAmpersand()
        }
    }

    fun buildVendorTitle(vendor: InternalVendor): CharSequence {
        return if (vendor.isIabVendorShown()) {
            val stringBuilder = SpannableString(
                "%s \t\t %s".format(vendor.name.decodeAmpersand(), "IAB\u00a0TCF")
            )
            // The format puts a space, two tabs and a space before the 7-character suffix, so
            // length minus 7 is where the suffix starts. For "Acme" the length is 15, so the spans
            // cover 8 to 15.
            val startIndex = stringBuilder.length - 7
            stringBuilder.setSpan(
                ForegroundColorSpan(themeProvider.translucentColor), startIndex,
                stringBuilder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            stringBuilder.setSpan(
                StyleSpan(Typeface.BOLD), startIndex, stringBuilder.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            stringBuilder
        } else {
            vendor.name.decodeAmpersand()
        }
    }

    fun publishEvent(event: Event) {
        eventsRepository.triggerEvent(event)
    }

    fun loadVendorDeviceStorageDisclosures(vendor: InternalVendor) {
        // Runs in a new scope on the injected dispatcher, so clearing the ViewModel does not
        // cancel it. postValue is used because the work may run off the main thread. True is
        // posted once the load call returns.
        CoroutineScope(coroutineDispatcher).launch {
            configurationRepository.loadDeviceStorageDisclosures(vendor)
            deviceStorageComplete.postValue(true)
        }
    }

    fun getVendorPrivacyPolicyLabel(vendor: InternalVendor): String {
        return languagesHelper.getTranslation(
            key = "vendor_privacy_policy_button_title",
            variables = mapOf("{vendorName}" to vendor.name)
        )
    }

    /**
     * All four sets are emptied first, so choices for ids outside this partner list are dropped
     * too.
     */
    fun applyStatusToAllVendors(consentStatus: DidomiToggle.State) {
        val choicesInfoProvider = userChoicesInfoProvider

        choicesInfoProvider.enabledVendors.clear()
        choicesInfoProvider.disabledVendors.clear()
        choicesInfoProvider.enabledLegitimateVendors.clear()
        choicesInfoProvider.disabledLegitimateVendors.clear()

        for (vendor in vendors) {
            if (hasPurposes(vendor)) {
                // On the consent side, UNKNOWN adds the partner to neither set.
                if (consentStatus == DidomiToggle.State.DISABLED) {
                    choicesInfoProvider.disabledVendors.add(vendor)
                } else if (consentStatus == DidomiToggle.State.ENABLED) {
                    choicesInfoProvider.enabledVendors.add(vendor)
                }
            }
            if (hasLegIntPurposes(vendor)) {
                // On the legitimate-interest side, any status other than DISABLED, including
                // UNKNOWN, enables the partner.
                if (consentStatus == DidomiToggle.State.DISABLED) {
                    choicesInfoProvider.disabledLegitimateVendors.add(vendor)
                } else {
                    choicesInfoProvider.enabledLegitimateVendors.add(vendor)
                }
            }
        }
    }

    /**
     * Only publishes the matching event and commits; the choice sets themselves are changed by
     * applyStatusToAllVendors.
     */
    fun updateAllVendorsState(state: DidomiToggle.State) {
        when (state) {
            DidomiToggle.State.ENABLED -> publishEvent(PreferencesClickAgreeToAllVendorsEvent())
            DidomiToggle.State.DISABLED -> publishEvent(PreferencesClickDisagreeToAllVendorsEvent())
            else -> {}
        }
        commitChoices()
    }

    private fun enableVendorLegInt(vendor: InternalVendor) {
        userChoicesInfoProvider.enableLegitimateVendor(vendor)
    }

    private fun disableVendorLegInt(vendor: InternalVendor) {
        userChoicesInfoProvider.disableLegitimateVendor(vendor)
    }

    /**
     * Delegates to clearVendor, not to a call specific to legitimate interest.
     */
    private fun clearVendorLegInt(vendor: InternalVendor) {
        userChoicesInfoProvider.clearVendor(vendor)
    }

    private fun enableVendorConsent(vendor: InternalVendor) {
        userChoicesInfoProvider.enableVendor(vendor)
    }

    private fun disableVendorConsent(vendor: InternalVendor) {
        userChoicesInfoProvider.disableVendor(vendor)
    }

    /**
     * True for partners with legitimate-interest purposes and no consent purposes.
     */
    fun hasLegIntOnly(vendor: InternalVendor): Boolean {
        return hasLegIntPurposes(vendor) && !hasPurposes(vendor)
    }

    /**
     * Written by applySelectedVendorStates while isUpdatingSelection is raised, and read by
     * getLegIntToggleItem.
     */
    fun setSelectedVendorLegIntState(legIntState: DidomiToggle.State) {
        selectedVendorLegIntState.value = legIntState
    }

    companion object {
        private const val IAB_TRANSPARENCY_URL =
            "https://iabeurope.eu/iab-europe-transparency-consent-framework-policies/"
    }
}
