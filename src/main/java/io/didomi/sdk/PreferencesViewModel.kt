/*
 * Backs the purpose and category preference screens. On creation it loads the user's current
 * choices from the consent token into the shared choices holder. It then exposes purposes,
 * categories and toggle states computed from that holder and the vendor repository. A selected
 * purpose or category is held in LiveData along with the selected purpose's consent and
 * legitimate-interest toggle states, and the enable and disable methods change the holder.
 * saveSelection first runs the vendor-sync hook and then the save; by default, the save hands all
 * eight enabled and disabled sets to the SDK in one call.
 */
package io.didomi.sdk

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.events.Event
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * Another name for ConsentStateHolder, so the ConsentStateHolder extensions at the end of the file
 * apply to it as well.
 */
internal typealias UserChoicesInfoProvider = ConsentStateHolder

/**
 * The preferences screens' shared state: the purposes and categories of the configuration, the
 * user's pending choices (held in [UserChoicesInfoProvider] until saved through the SDK) and the
 * selected purpose or category of the detail screens.
 */
internal abstract class PreferencesViewModel(
    private val apiEventsRepository: ApiEventsRepository,
    private val configurationRepository: ConfigurationRepository,
    private val consentRepository: Didomi,
    private val contextHelper: ContextHelper,
    private val eventsRepository: EventsRepository,
    private val languagesHelper: TranslationManager,
    private val userChoicesInfoProvider: UserChoicesInfoProvider,
    private val userStatusRepository: UserStatusRepository,
    private val uiProvider: ConsentToggle,
    private val vendorRepository: VendorPurposeManager,
    private val logoProvider: LogoProvider,
    private val navigationManager: Didomi,
) : ViewModel() {

    private val selectedPurpose = MutableLiveData<InternalPurpose?>()
    private val selectedCategory = MutableLiveData<PurposeCategory?>()
    /**
     * These are the consent and legitimate-interest toggle states of the selected purpose.
     * setSelectedPurpose fills them from the choices holder, while the two setters overwrite them
     * without touching the holder.
     */
    private val consentState = MutableLiveData<DidomiToggle.State>()
    private val legIntState = MutableLiveData<DidomiToggle.State>()

    /** Rises each time the choices change, so the screens rebuild their lists. */
    val dataChanged = MutableLiveData(0)

    /**
     * Built once, at the first getPurposes call, not during construction. sortPurposes reorders a
     * mutable copy, so the repository's list keeps its order and the sort never reruns.
     */
    private val sortedPurposes: List<InternalPurpose> by lazy {
        vendorRepository.allPurposes.toMutableList().also {
            sortPurposes(it, getCategories())
        }
    }

    init {
        // Runs while this base class is being constructed, before any subclass property is set,
        // and touches only members declared here.
        loadUserChoices()
    }

    /**
     * Seeds the holder from the stored consent token, the consent-based non-essential purposes and
     * the legitimate-interest ones. graph must be non-null, or the !! throws a
     * NullPointerException.
     */
    protected fun loadUserChoices() {
        userChoicesInfoProvider.load(
            consentRepository.graph!!.tokenRepository.consentToken,
            getRequiredPurposes(),
            vendorRepository.legIntNotEssentialPurposes
        )
    }

    fun getLanguagesHelper(): TranslationManager = languagesHelper
    fun getUserChoicesInfoProvider(): UserChoicesInfoProvider = userChoicesInfoProvider
    fun getVendorRepository(): VendorPurposeManager = vendorRepository
    fun getConfiguration(): AppConfiguration = configurationRepository.loadedAppConfig
    fun getLogoProvider(): LogoProvider = logoProvider
    fun getUiProvider(): ConsentToggle = uiProvider

    fun getSelectedPurposeLive(): MutableLiveData<InternalPurpose?> = selectedPurpose
    fun getSelectedCategoryLive(): MutableLiveData<PurposeCategory?> = selectedCategory
    fun getConsentStateLive(): MutableLiveData<DidomiToggle.State> = consentState
    fun getLegIntStateLive(): MutableLiveData<DidomiToggle.State> = legIntState

    /**
     * A null purpose clears the selection but leaves both toggle states as they were. The
     * legitimate-interest state is DISABLED only for a purpose in the disabled set; a purpose in
     * neither set reads as ENABLED.
     */
    fun setSelectedPurpose(purpose: InternalPurpose?) {
        selectedPurpose.value = purpose
        if (purpose != null) {
            consentState.value = getPurposeToggleState(purpose)
            legIntState.value = if (userChoicesInfoProvider.disabledLegitimatePurposes.containsPurpose(purpose)) {
                DidomiToggle.State.DISABLED
            } else {
                DidomiToggle.State.ENABLED
            }
        }
    }

    fun setSelectedCategory(category: PurposeCategory?) {
        selectedCategory.value = category
    }

    fun setPurposeConsentState(state: DidomiToggle.State) {
        consentState.value = state
    }

    fun setPurposeLegIntState(state: DidomiToggle.State) {
        legIntState.value = state
    }

    fun notifyDataChanged() {
        // A null value counts as 0, so the counter goes from 0 to 1 on the first call.
        dataChanged.value = (dataChanged.value ?: 0) + 1
    }

    fun dispatchEvent(event: Event) {
        eventsRepository.triggerEvent(event)
    }

    // region purposes and categories

    fun getPurposes(): List<InternalPurpose> = sortedPurposes

    fun getCategories(): List<PurposeCategory> = vendorRepository.purposeCategories

    fun getPurposeType(category: PurposeCategory): PurposeCategory.Type = PurposeCategory.Type.fromValue(category.typeAsString)

    fun getPurposeFromCategory(category: PurposeCategory): InternalPurpose? =
        vendorRepository.findPurposeById(category.purposeId)

    /**
     * Children whose purposeId matches no purpose in the repository are dropped, so the result can
     * be shorter than children.
     */
    fun getPurposesInCategory(category: PurposeCategory): List<InternalPurpose> =
        category.children.mapNotNull { getPurposeFromCategory(it) }

    /**
     * Used by loadUserChoices, by the bulk enable and reset, and by the all-enabled check.
     */
    fun getRequiredPurposes(): Set<InternalPurpose> = vendorRepository.consentNotEssentialPurposes

    fun getRequiredVendors(): Set<InternalVendor> = vendorRepository.vendorsWithPurposes

    fun getConsentPurposes(): Set<InternalPurpose> = userChoicesInfoProvider.enabledPurposes

    fun getLegIntPurposes(): Set<InternalPurpose> = userChoicesInfoProvider.enabledLegitimatePurposes

    fun hasLegIntPurpose(purpose: InternalPurpose): Boolean = purpose.isLegitimateInterestNotEssential

    fun getVendorsEnabledSet(): Set<InternalVendor> = vendorRepository.vendorsWithPurposes

    fun getVendorsEnabledLegIntSet(): Set<InternalVendor> = vendorRepository.vendorsWithLegInt

    /**
     * True when any of the vendor's legitimate-interest purpose ids is enabled in the holder; a
     * vendor with no such ids gives false. Matching is by id, not by object equality.
     */
    fun isVendorLegIntEnabled(vendor: InternalVendor): Boolean =
        vendor.legIntPurposeIds.any { id -> userChoicesInfoProvider.enabledLegitimatePurposes.any { it.id == id } }

    fun getPurposeName(purpose: InternalPurpose): String = purpose.name

    fun getPurposeDescriptionText(purpose: InternalPurpose): String = purpose.description

    /**
     * Empty when no purpose is selected.
     */
    fun getSelectedPurposeDescription(): String = selectedPurpose.value?.descriptionLegal.orEmpty()

    fun getSelectedPurposeTargetName(): String? = selectedPurpose.value?.let { getPurposeName(it) }

    fun getIllustrations(): List<String> = selectedPurpose.value?.illustrations.orEmpty()

    fun isSelectedPurposeSpecialFeature(): Boolean = selectedPurpose.value?.isSpecialFeature == true

    fun isConsentNotEssentialSelected(): Boolean = selectedPurpose.value?.isConsentNotEssential == true

    fun isLegIntNotEssentialSelected(): Boolean = selectedPurpose.value?.isLegitimateInterestNotEssential == true

    fun isPurposeLegIntEnabled(purpose: InternalPurpose?): Boolean =
        purpose != null && userChoicesInfoProvider.enabledLegitimatePurposes.containsPurpose(purpose)

    /**
     * ENABLED wins when a purpose is in both sets; a purpose in neither set is UNKNOWN. Membership
     * is checked by id through containsPurpose.
     */
    fun getPurposeToggleState(purpose: InternalPurpose): DidomiToggle.State = when {
        userChoicesInfoProvider.enabledPurposes.containsPurpose(purpose) -> DidomiToggle.State.ENABLED
        userChoicesInfoProvider.disabledPurposes.containsPurpose(purpose) -> DidomiToggle.State.DISABLED
        else -> DidomiToggle.State.UNKNOWN
    }

    fun getCategoryTitle(category: PurposeCategory): String = languagesHelper.getCustomTranslation(category.name)

    fun getCategoryDescription(category: PurposeCategory): String = languagesHelper.getCustomTranslation(category.description)

    /**
     * True when no purpose of the category is a non-essential consent or legitimate-interest
     * purpose. This includes a category whose children resolve to no purpose at all.
     */
    fun isCategoryFullyDisabled(category: PurposeCategory): Boolean =
        getPurposesInCategory(category).none { it.isConsentNotEssential || it.isLegitimateInterestNotEssential }

    fun getCategoryToggleStateFor(category: PurposeCategory): DidomiToggle.State {
        val states = getPurposesInCategory(category).filter { it.isConsentNotEssential }.map { getPurposeToggleState(it) }.toSet()
        // One distinct state across the category's consent purposes becomes the category state; no
        // states gives ENABLED, and a mix gives UNKNOWN. For example, {DISABLED, DISABLED}
        // collapses to {DISABLED} and gives DISABLED, while {ENABLED, UNKNOWN} gives UNKNOWN.
        return states.singleOrNull() ?: if (states.isEmpty()) DidomiToggle.State.ENABLED else DidomiToggle.State.UNKNOWN
    }

    fun isAnyNonEssentialPurpose(purposes: List<InternalPurpose>): Boolean = purposes.any { !it.isEssential }

    /**
     * all on an empty set is true, so with no required purposes this reports every purpose as
     * enabled.
     */
    fun isAllPurposesEnabled(): Boolean =
        getRequiredPurposes().all { userChoicesInfoProvider.enabledPurposes.containsPurpose(it) }

    fun isPurposeEnabledByDefault(configuration: AppConfiguration): Boolean =
        configuration.notice.enableBulkActionOnPurposes

    fun isPartnersNoticeVisible(): Boolean = getRequiredPurposes().isNotEmpty()

    /**
     * True when the repository lists at least one special purpose or feature.
     */
    fun hasVendorsSelected(): Boolean = getSortedDataProcessing().isNotEmpty()

    fun getSortedDataProcessing(): List<DataProcessing> =
        vendorRepository.getSpecialPurposesAndFeatures().sortedBy { it.name }

    /** The SDK stores the IAB TCF strings beside its token, so its storage is disclosed where the TCF applies. */
    fun isSdkStorageDisclosureVisible(): Boolean = isGdprWithFullConsent(getConfiguration())

    fun isHtmlFieldDisplayEnabled(): Boolean = getConfiguration().preferences.vendorsLayer.enabled

    fun getPartnersCountText(count: Int): String =
        languagesHelper.getTranslation("number_of_partners", additionalMacros = mapOf("{nb}" to count.toString()))

    // endregion

    // region texts

    fun getPreferencesMessage(): String =
        languagesHelper.getCustomTranslationWithDefault(getConfiguration().preferences.content.text, "purposes_message")

    fun getKnowMoreLabel(): String = languagesHelper.getTranslation("know_more_about_this_purpose")

    fun getConsentLabel(): String = languagesHelper.getTranslatedText("consent")

    open fun getIllustrationExplanation(): String = languagesHelper.getTranslation("purpose_illustration_explanation")

    open fun getEssentialLabel(): String = languagesHelper.getTranslation("essential_purpose_label")

    // endregion

    // region choices

    fun enableLegitimatePurpose(purpose: InternalPurpose) {
        userChoicesInfoProvider.enableLegitimatePurpose(purpose)
    }

    fun disableLegitimatePurpose(purpose: InternalPurpose) {
        userChoicesInfoProvider.disableLegitimatePurpose(purpose)
    }

    /**
     * Grants consent to every required purpose and legitimate interest to every non-essential
     * legitimate-interest purpose. Vendor choices are left as they are.
     */
    fun enableAllPurposes() {
        getRequiredPurposes().forEach { userChoicesInfoProvider.enablePurpose(it) }
        vendorRepository.legIntNotEssentialPurposes.forEach { userChoicesInfoProvider.enableLegitimatePurpose(it) }
    }

    /**
     * Only the consent choices are disabled; legitimate-interest choices stay as they were, unlike
     * enableAllPurposes, which sets both.
     */
    fun resetAllPurposes() {
        getRequiredPurposes().forEach { userChoicesInfoProvider.disablePurpose(it) }
    }

    fun resetAllVendors() {
        getRequiredVendors().forEach { userChoicesInfoProvider.disableVendor(it) }
    }

    open fun refreshLegIntState() {
        // Re-selects the current purpose so both toggle states are recomputed from the holder;
        // does nothing when no purpose is selected.
        selectedPurpose.value?.let { setSelectedPurpose(it) }
    }

    /** Saves the choices made so far: the vendors follow the purposes, then the SDK stores them. */
    fun saveSelection() {
        syncVendorsAndPurposes()
        saveUserChoices()
    }

    /**
     * By default this does nothing, so the base save stores the holder's vendor sets unchanged.
     */
    open fun syncVendorsAndPurposes() = Unit

    open fun saveUserChoices() {
        with(userChoicesInfoProvider) {
            // The holder's sets go in a fixed order: purposes, legitimate-interest purposes,
            // vendors, then legitimate-interest vendors, each enabled before disabled. They are
            // followed by null, true and "click".
            consentRepository.saveConsentSelection(
                enabledPurposes, disabledPurposes, enabledLegitimatePurposes, disabledLegitimatePurposes,
                enabledVendors, disabledVendors, enabledLegitimateVendors, disabledLegitimateVendors, null, true, "click"
            )
        }
    }

    /**
     * By default this keeps the repository order. It is called once, from the lazy sortedPurposes,
     * and sorts the given list in place.
     */
    open fun sortPurposes(purposes: MutableList<InternalPurpose>, categories: List<PurposeCategory>) = Unit

    // endregion
}

/**
 * Matches by id rather than equals, so a different instance with the same id counts as contained.
 */
internal fun Collection<InternalPurpose>.containsPurpose(purpose: InternalPurpose): Boolean = any { it.id == purpose.id }

/* What the preferences read from the user's pending choices, under the names they use. */
internal fun ConsentStateHolder.getEnabledVendors(): Set<InternalVendor> = enabledVendors
internal fun ConsentStateHolder.getDisabledVendors(): Set<InternalVendor> = disabledVendors
internal fun ConsentStateHolder.getEnabledLegitimateVendors(): Set<InternalVendor> = enabledLegitimateVendors
internal fun ConsentStateHolder.getDisabledLegitimateVendors(): Set<InternalVendor> = disabledLegitimateVendors
internal fun ConsentStateHolder.hasEnabledPurpose(id: String): Boolean = enabledPurposes.any { it.id == id }
/**
 * Special features are looked up among enabledPurposes by id; there is no separate set for them.
 */
internal fun ConsentStateHolder.hasEnabledSpecialFeature(id: String): Boolean = hasEnabledPurpose(id)
internal fun ConsentStateHolder.setRequiredPurposes(purposes: Set<InternalPurpose>) = addRequiredPurposes(purposes)
/**
 * Drops from the enabled and disabled vendor sets any vendor not in vendors. The
 * legitimate-interest vendor sets are left as they are, and no vendor is added.
 */
internal fun ConsentStateHolder.setRequiredVendors(vendors: Set<InternalVendor>) {
    enabledVendors.retainAll(vendors)
    disabledVendors.retainAll(vendors)
}

/**
 * Returns the vendors from vendorsWithPurposes whose purposeIds include this purpose's id, in that
 * set's iteration order.
 */
internal fun VendorPurposeManager.getVendorsWithConsent(purpose: InternalPurpose): List<InternalVendor> =
    vendorsWithPurposes.filter { purpose.id in it.purposeIds }

internal fun VendorPurposeManager.getVendorsWithLegInt(purpose: InternalPurpose): List<InternalVendor> =
    vendorsWithLegInt.filter { purpose.id in it.legIntPurposeIds }

internal fun VendorPurposeManager.getSpecialFeature(id: String): InternalPurpose? = findSpecialFeatureById(id)

internal fun TranslationManager.getText(key: String, transform: TextCase = TextCase.NONE): String =
    getTranslatedText(key, transform)

internal fun TranslationManager.getTranslatableText(content: Map<String, String>?, key: String, transform: TextCase = TextCase.NONE): String =
    getCustomTranslationWithDefault(content, key, transform)

/**
 * A non-null targetSdk becomes the {targetName} macro; null passes no macros at all.
 */
internal fun TranslationManager.getTranslation(key: String, transform: TextCase = TextCase.NONE, targetSdk: String?): String =
    getTranslation(key, transform, targetSdk?.let { mapOf("{targetName}" to it) })
