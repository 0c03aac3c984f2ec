/*
 * Adapts the shared vendors view model to the TV vendor screens. Typealiases supply the names
 * those screens use, and extension members build row lists and texts from the model. Extra TV
 * state (translation source, vendor repository, list selection and focus, chosen data category)
 * lives in a TvVendorsState kept in a weak map keyed by the model. attachTv must run on a model
 * before any member reading that state, or the lookup throws. Most detail getters also read the
 * selected vendor and need one to be set first.
 */
package io.didomi.sdk

import android.graphics.Bitmap
import io.didomi.sdk.models.DataCategory
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.vendors.ctv.model.TVDataProcessingLegalType
import io.didomi.sdk.view.mobile.DidomiToggle
import java.util.Locale
import java.util.WeakHashMap

/*
 * What the TV vendors screens call on the SDK's classes, under the names they use.
 */
internal typealias TvVendorDetailsViewModel = VendorsViewModel
internal typealias TVVendorItem = UserInformationItem
internal typealias TVVendorDetailItem = ListItem4
internal typealias TvVendorsHeaderViewHolder = TvVendorsListViewHolder
internal typealias TvVendorsHeaderBinding = TvVendorHeaderBinding
internal typealias TvVendorDescriptionViewHolder = PurposeDescriptionViewHolder
internal typealias TvVendorDescriptionBinding = PurposeDescriptionBinding
internal typealias TvVendorUserInformationViewHolder = UserInformationViewHolder
internal typealias TvVendorUserInformationBinding = UserInformationItemBinding
internal typealias TvVendorBulkBinding = BulkItemBinding
internal typealias TvVendorViewHolder = VendorViewHolder
/** The TV vendor list's all-partners row; a click asks for the opposite of its state. */
internal class TvVendorBulkViewHolder(private val binding: BulkItemBinding) : BaseBindingViewHolder(binding) {
    /**
     * The listener captures this bulk item, so every click sends the opposite of isChecked as it
     * was at bind time. The row must be bound again with a fresh item before a click can send the
     * other value.
     */
    fun bind(bulk: UserInformationItem.BulkItem, callback: (Boolean) -> Unit) {
        binding.title.text = bulk.title
        binding.status.text = bulk.status
        itemView.applyAccessibility(bulk.accessibility)
        itemView.setOnClickListener { callback(!bulk.isChecked) }
    }
}

/** The TV vendor list's footer row. */
internal class TvVendorSwitchViewHolder(binding: TvVendorSwitchBinding) : BaseBindingViewHolder(binding)
internal typealias TvVendorDetailViewHolder = BindingViewHolder
internal typealias CookieBaseViewHolder = BindingViewHolder
internal typealias BaseLinkItemViewHolder = BindingViewHolder
internal typealias VendorAdditionalInfoViewHolder = BindingViewHolder
internal typealias BindingViewHolder8 = BindingViewHolder

/** What the TV vendors screens keep on the shared vendors model: the texts' source and the focused rows. */
internal class TvVendorsState(val languagesHelper: TranslationManager, val vendorRepository: VendorPurposeManager) {
    /**
     * Row indices in the TV vendor list; both start at 0, and resetSelection sets both back.
     */
    var selectedIndex = 0
    var focusIndex = 0
    /**
     * Set by selectCategory. It is null until then, or when the id matches no category, and that
     * makes the category texts below empty.
     */
    var selectedCategory: DataCategory? = null
}

/**
 * Weak keys let an entry go once its model is no longer strongly referenced. WeakHashMap is not
 * thread-safe, so both accesses below hold its lock.
 */
private val tvStates = WeakHashMap<VendorsViewModel, TvVendorsState>()

/** Gives the vendors model what its TV screens read; done once per model when a TV screen is injected. */
internal fun VendorsViewModel.attachTv(languagesHelper: TranslationManager, vendorRepository: VendorPurposeManager) = apply {
    // getOrPut keeps the first state made for a model. A later call with other helpers reuses that
    // state, with its indices and category.
    synchronized(tvStates) { tvStates.getOrPut(this) { TvVendorsState(languagesHelper, vendorRepository) } }
}

/**
 * getValue throws NoSuchElementException when attachTv has not run for this model, so each member
 * reading tv depends on that call order.
 */
private val VendorsViewModel.tv: TvVendorsState get() = synchronized(tvStates) { tvStates.getValue(this) }

private fun VendorsViewModel.text(key: String, variables: Map<String, String> = emptyMap()) =
    tv.languagesHelper.getTranslation(key, variables = variables)

internal var VendorsViewModel.selectedIndex: Int
    get() = tv.selectedIndex
    set(value) { tv.selectedIndex = value }

internal var VendorsViewModel.focusIndex: Int
    get() = tv.focusIndex
    set(value) { tv.focusIndex = value }

/** Back to the list's first row. */
internal fun VendorsViewModel.resetSelection() {
    selectedIndex = 0
    focusIndex = 0
}

internal fun VendorsViewModel.getPurposeStatusLabel(enabled: Boolean): String = text(if (enabled) "enabled" else "disabled")

/**
 * UNKNOWN gets its own unspecified label, so a vendor with no choice yet is not shown as disabled.
 */
private fun VendorsViewModel.statusLabel(state: DidomiToggle.State) = when (state) {
    DidomiToggle.State.ENABLED -> text("enabled")
    DidomiToggle.State.DISABLED -> text("disabled")
    DidomiToggle.State.UNKNOWN -> text("unspecified")
}

/* The TV vendor list's rows. */
internal fun VendorsViewModel.createVendorRow(position: Int, vendor: InternalVendor): UserInformationItem.VendorItem {
    // The status is blank for a vendor with neither a purpose nor a legitimate interest, so such a
    // row shows no state. isChecked is true only for ENABLED, so UNKNOWN and DISABLED both show
    // unchecked. A negative position such as -1 leaves collectionItemPosition null.
    val state = getVendorToggleState(vendor)
    val hasState = hasAnyPurposeOrLegInt(vendor)
    val status = if (hasState) statusLabel(state) else ""
    return UserInformationItem.VendorItem(
        accessibility = Accessibility(label = vendor.name, buttonAction = text("open_partner_details"), currentState = status)
            .copy(collectionItemPosition = position.takeIf { it >= 0 }),
        vendor = vendor,
        hasState = hasState,
        title = vendor.name.decodeAmpersand(),
        status = status,
        isChecked = state == DidomiToggle.State.ENABLED,
        isIAB = vendor.isIabVendorShown()
    )
}

internal val VendorsViewModel.vendorItems: List<UserInformationItem.VendorItem>
    get() = vendors.mapIndexed { index, vendor -> createVendorRow(index, vendor) }

internal val VendorsViewModel.bulkActionItem: UserInformationItem.BulkItem
    get() {
        // The state is read once, so the spoken state, the visible status and the checked flag
        // agree.
        val state = bulkToggleState
        return UserInformationItem.BulkItem(
            accessibility = Accessibility(label = allPartnersTitle, buttonAction = null, currentState = statusLabel(state)),
            title = allPartnersTitle,
            status = statusLabel(state),
            isChecked = state == DidomiToggle.State.ENABLED
        )
    }

/** The TV vendor list: title, partners text, user information, the all-partners switch and the vendors. */
internal val VendorsViewModel.vendorDetailRows: MutableList<UserInformationItem>
    get() = mutableListOf<UserInformationItem>().apply {
        // Rows start with header, title and the user information row and end with the vendors.
        // With null or blank partners text and the bulk switch disabled, three vendors give six
        // rows.
        add(UserInformationItem.HeaderItem())
        add(UserInformationItem.TitleItem(selectPartnersLabel))
        partnersText?.toString()?.takeIf { it.isNotBlank() }?.let { add(UserInformationItem.DescriptionItem(it)) }
        add(UserInformationItem.AccessibleTextItem(buildAccessUserInfoItem(), userInformationTitle))
        if (isBulkItemEnabled) add(bulkActionItem)
        addAll(vendorItems)
    }

/** The all-partners switch: every vendor takes the state and the choice is committed. */
internal fun VendorsViewModel.setVendorEnabled(enabled: Boolean) {
    // true maps to ENABLED and false to DISABLED, so this path never sets UNKNOWN. The state is
    // applied to all vendors before the all-vendors update runs.
    val state = if (enabled) DidomiToggle.State.ENABLED else DidomiToggle.State.DISABLED
    applyStatusToAllVendors(state)
    updateAllVendorsState(state)
}

internal fun VendorsViewModel.setVendorConsent(vendor: InternalVendor, state: DidomiToggle.State) = updateVendorConsent(vendor, state)

internal fun VendorsViewModel.setLegIntConsent(vendor: InternalVendor, state: DidomiToggle.State) = updateVendorLegIntState(vendor, state)

internal fun VendorsViewModel.resetVendorState(vendor: InternalVendor) = applySelectedVendorStates(vendor)

/* The TV vendor detail's rows. */
private val VendorsViewModel.vendor: InternalVendor get() = selectedVendor.value!!

/**
 * Needs a selected vendor: the private vendor getter uses !! and throws NullPointerException when
 * none is set. The vendor is read once into a local, so every row comes from the same vendor.
 */
internal val VendorsViewModel.vendorDetailItems: MutableList<ListItem4>
    get() = mutableListOf<ListItem4>().apply {
        val vendor = vendor
        add(ListItem4.Header())
        add(ListItem4.Title(vendor.name.decodeAmpersand(), vendor.isIabVendorShown()))
        add(ListItem4.Disclaimer(getVendorDisclaimer(vendor)))
        // One section title covers both the consent and the legitimate interest rows, and it is
        // added when the vendor has either.
        if (hasPurposes(vendor) || hasLegIntPurposes(vendor)) add(ListItem4.SectionTitle(text("data_processing_based_consent_and_li")))
        if (hasPurposes(vendor)) {
            // Only ENABLED counts as on, so a consent state that is still UNKNOWN shows as off
            // with the disabled label.
            add(ListItem4.Consent(consentAccessibility, consentToggle.state == DidomiToggle.State.ENABLED, consentLabel,
                getPurposeStatusLabel(consentToggle.state == DidomiToggle.State.ENABLED)))
        }
        if (hasLegIntPurposes(vendor)) {
            // legIntToggleState falls back to ENABLED when no value is set, so this row starts on.
            add(ListItem4.LegitimateInterest(legIntToggleItem, legIntToggleState.state == DidomiToggle.State.ENABLED, legIntLabel2,
                getPurposeStatusLabel(legIntToggleState.state == DidomiToggle.State.ENABLED)))
        }
        // Only the section title, the pair's first value, is used here; the section's entries do
        // not become rows.
        getEssentialPurposes(vendor)?.let { add(arrowLink(it.first, ListItem4.ArrowLink.ActionType.EssentialPurpose)) }
        getAdditionalDataProcessing(vendor)?.let { add(arrowLink(it.first, ListItem4.ArrowLink.ActionType.AdditionalDataProcessing)) }
        // The categories section is added only when the vendor has at least one data category,
        // with one row per category carrying its id.
        tv.vendorRepository.getDataCategoriesOf(vendor).takeIf { it.isNotEmpty() }?.let { categories ->
            add(ListItem4.SectionTitle(categoriesOfDataLabel))
            categories.forEach { add(ListItem4.DataCategory(Accessibility(label = it.name, buttonAction = null), it.name, it.id)) }
        }
        getCookieDurationText(vendor)?.let { add(ListItem4.Cookie(it)) }
        if (getPrivacyPolicyUrl(vendor) != null) {
            add(arrowLink(getVendorPrivacyPolicyLabel(vendor), ListItem4.ArrowLink.ActionType.PrivacyPolicy))
        }
        // The claim link needs both a URL and legitimate interest purposes; a URL alone adds
        // nothing.
        if (getLegIntClaimUrl(vendor) != null && hasLegIntPurposes(vendor)) {
            add(arrowLink(getLegIntLinkLabel(), ListItem4.ArrowLink.ActionType.LegIntClaim))
        }
        if (vendor.isIabVendorShown()) {
            add(arrowLink(getIabTransparencyTitle(), ListItem4.ArrowLink.ActionType.Iab))
        }
        add(ListItem4.Footer())
    }

/**
 * The same text serves as the visible row text and the spoken label, with no button action.
 */
private fun arrowLink(text: String, type: ListItem4.ArrowLink.ActionType) =
    ListItem4.ArrowLink(Accessibility(label = text, buttonAction = null), text, type)

/* The TV vendor data screens (consent, legitimate interest, required data). */
internal class TvToggleState(val state: DidomiToggle.State)

/**
 * Unlike the private vendor getter, this returns an empty string when no vendor is selected.
 */
internal fun VendorsViewModel.getVendorName(): String = selectedVendor.value?.name?.decodeAmpersand().orEmpty()

internal fun VendorsViewModel.hasIabTransparency(): Boolean = selectedVendor.value?.isIabVendorShown() == true

/** The vendor data screens show one kind of data each, so they have no bulk action. */
internal val VendorsViewModel.isBulkActionEnabled: Boolean get() = false

internal val VendorsViewModel.readMoreLabel: String get() = text("read_more")

/**
 * The selected language code is read as a BCP 47 tag; for example, fr-CA gives French as used in
 * Canada.
 */
internal val VendorsViewModel.locale: Locale get() = Locale.forLanguageTag(tv.languagesHelper.selectedLanguageCode)

/**
 * An unset consent state reads as UNKNOWN.
 */
internal val VendorsViewModel.consentToggle: TvToggleState
    get() = TvToggleState(selectedVendorConsentState.value ?: DidomiToggle.State.UNKNOWN)

/**
 * An unset legitimate interest state reads as ENABLED, unlike consent above.
 */
internal val VendorsViewModel.legIntToggleState: TvToggleState
    get() = TvToggleState(selectedVendorLegIntState.value ?: DidomiToggle.State.ENABLED)

internal val VendorsViewModel.consentLabel: String get() = text("consent")

internal val VendorsViewModel.legIntLabel2: String get() = legIntLabel

internal val VendorsViewModel.consentContentDescription: Accessibility get() = buildSelectedVendorAccessibility()

internal val VendorsViewModel.consentSectionTitle: String get() = consentDataProcessingLabel

internal val VendorsViewModel.legalTypeLabel: String get() = legIntDataProcessingLabel

/** The selected vendor's consent is switched; the TV vendor list observes it and keeps it in the choices. */
internal fun VendorsViewModel.setConsentEnabled(enabled: Boolean) =
    setSelectedVendorConsentState(if (enabled) DidomiToggle.State.ENABLED else DidomiToggle.State.DISABLED)

internal fun VendorsViewModel.setLegIntEnabled(enabled: Boolean) =
    setSelectedVendorLegIntState(if (enabled) DidomiToggle.State.ENABLED else DidomiToggle.State.DISABLED)

/**
 * A null pair or an empty list gives an empty string. Labels A and B give two lines, each starting
 * with a bullet, with no trailing newline.
 */
private fun names(sections: Pair<String, List<DataProcessingDisplay>>?) =
    sections?.second.orEmpty().joinToString("\n") { "• ${it.label}" }

/** The purposes the vendor processes on consent. */
internal val VendorsViewModel.legIntText: String get() = names(getConsentDataProcessing(vendor))

/** The purposes the vendor processes on legitimate interest. */
internal val VendorsViewModel.essentialText: String get() = names(getLegIntDataProcessing(vendor))

/** The data processing the vendor needs, with no choice to make. */
internal val VendorsViewModel.enabledVendorsSet: String get() = names(getEssentialPurposes(vendor))

internal val VendorsViewModel.disableButtonsLabel: String get() = requiredDataProcessingLabel

/* The TV QR code screens: privacy policy, legitimate interest claim and IAB transparency. */
private fun VendorsViewModel.linkDescription(url: String?) =
    tv.languagesHelper.getTranslation("external_link_description", additionalMacros = mapOf("{url}" to url.orEmpty()))

internal val VendorsViewModel.privacyPolicyTitle: String get() = getVendorPrivacyPolicyLabel(vendor)
/**
 * The {url} macro in the external link text is replaced with the URL, or with nothing when the
 * vendor has none.
 */
internal val VendorsViewModel.privacyPolicyLinkDescription: String get() = linkDescription(getPrivacyPolicyUrl(vendor))
internal fun VendorsViewModel.getPrivacyPolicyLogo(size: Int): Bitmap? = QrCodeRenderer.renderQrCode(getPrivacyPolicyUrl(vendor), size)

internal fun VendorsViewModel.getLegIntLinkLabel(): String = text("vendor_legint_claim_button_title")
internal fun VendorsViewModel.getLegIntLinkDescription(): String = linkDescription(getLegIntClaimUrl(vendor))
internal fun VendorsViewModel.getLegIntLogo(size: Int): Bitmap? = QrCodeRenderer.renderQrCode(getLegIntClaimUrl(vendor), size)

internal fun VendorsViewModel.getIabTransparencyTitle(): String = text("vendor_iab_transparency_button_title")
internal fun VendorsViewModel.getExternalLinkDescription(): String = linkDescription(iabTransparencyUrl)
internal fun VendorsViewModel.getLogo(size: Int): Bitmap? = QrCodeRenderer.renderQrCode(iabTransparencyUrl, size)

/* The TV screen that shows one of the vendor's data processing kinds in full, and the data category screen. */
internal fun VendorsViewModel.getConsentText(): String = names(getAdditionalDataProcessing(vendor))

internal fun VendorsViewModel.getLabel(): String = additionalDataProcessingLabel

/**
 * The locale property's getter also compiles to getLocale taking the model, so without a different
 * JVM name the two would clash.
 */
@JvmName("tvLocale")
internal fun VendorsViewModel.getLocale(): Locale = locale

/**
 * The when covers each legal type as an expression, so a new enum value will not compile until it
 * is handled here.
 */
private fun VendorsViewModel.legalTypeSection(type: TVDataProcessingLegalType) = when (type) {
    TVDataProcessingLegalType.CONSENT -> getConsentDataProcessing(vendor)
    TVDataProcessingLegalType.LEGINT -> getLegIntDataProcessing(vendor)
    TVDataProcessingLegalType.ADDITIONAL -> getAdditionalDataProcessing(vendor)
    TVDataProcessingLegalType.REQUIRED -> getEssentialPurposes(vendor)
}

/** The vendor, the kind's title, then each data processing of that kind with its retention time. */
internal fun VendorsViewModel.getLegalTypeItems(type: TVDataProcessingLegalType): List<TVVendorAdditionalInfoItem> {
    // A type with no section gives only the header, a title with an empty subtitle, and the
    // footer.
    val section = legalTypeSection(type)
    return buildList {
        add(TVVendorAdditionalInfoItem.Header())
        add(TVVendorAdditionalInfoItem.Title(getVendorName(), section?.first.orEmpty(), vendor.isIabVendorShown()))
        // Retention is null when there is no time label. Otherwise it is the prefix, a space and
        // the label, trimmed, so a missing prefix leaves only the label. For prefix Kept and label
        // 30 days, the text is Kept 30 days.
        section?.second.orEmpty().forEach { item ->
            val retention = item.retentionTimeLabel?.let { "${item.retentionTimePrefix.orEmpty()} $it".trim() }
            add(TVVendorAdditionalInfoItem.Description(item.label, retention))
        }
        add(TVVendorAdditionalInfoItem.Footer())
    }
}

internal fun VendorsViewModel.selectCategory(id: String) {
    // An id that matches no category sets null, so the category name and description below read as
    // empty.
    tv.selectedCategory = tv.vendorRepository.findDataCategoryById(id)
}

internal val VendorsViewModel.categoryName: String get() = tv.selectedCategory?.name.orEmpty()

internal val VendorsViewModel.categoryDescription: String get() = tv.selectedCategory?.description.orEmpty()

/**
 * The category's own legal description is used when it is non-blank; otherwise the generic
 * legal_description translation is used.
 */
internal val VendorsViewModel.legalDescriptionLabel: String
    get() = tv.selectedCategory?.descriptionLegal?.takeIf { it.isNotBlank() } ?: text("legal_description")
