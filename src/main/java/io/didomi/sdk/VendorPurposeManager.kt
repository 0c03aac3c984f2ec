/*
 * Builds and indexes the consent model of purposes, vendors, features, special purposes and data
 * categories from the loaded configuration, and answers lookups on it. The constructor derives
 * each collection in a fixed chain: purposes, then all vendors, then enabled vendors, then active
 * vendors, and from those the purposes, features and special purposes in use, then a `stats`
 * snapshot. Once the model is built, remote and custom translations are applied and vendor counts
 * are pushed to the translation manager. Lazy sets are fixed on first access, while the getter
 * properties recompute from `activeVendors` and `allPurposes` on each call.
 * `markEssentialPurposes` edits the shared vendor objects in place.
 */
package io.didomi.sdk

import io.didomi.sdk.models.DataCategory
import io.didomi.sdk.models.Feature
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.models.SpecialPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory

internal class VendorPurposeManager(
    private val configurationRepository: ConfigLoader,
    private val languagesHelper: TranslationManager,
    private val purposesTranslationsRepository: PurposeTranslationsLoader,
) {
    val purposesById: Map<String, InternalPurpose>
    private val vendorList: List<InternalVendor>
    private val vendorSet: Set<InternalVendor>
    val vendorsById: Map<String, InternalVendor>
    private val enabledVendors: Set<InternalVendor>
    val consentItems: List<PublisherRestriction>
    private val activeVendors: Set<InternalVendor>
    val allPurposes: Set<InternalPurpose>
    private val features: Set<Feature>
    private val specialPurposes: Set<SpecialPurpose>
    private val vendorSpecialPurposes: Set<SpecialPurpose>
    val stats: RequiredIds
    /**
     * Cached on first access, so later changes to `activeVendors` membership are not reflected;
     * the getter properties below re-filter on each call instead.
     */
    private val nonFirstPartyVendors: Set<InternalVendor> by lazy {
        activeVendors.filter { !it.isFirstParty }.toSet()
    }
    val purposeCategories: List<PurposeCategory> by lazy {
        // Passes the IDs of `allPurposes`, so categories are filtered against purposes that active
        // vendors use, not against every configured purpose.
        configurationRepository.loadedAppConfig.preferences.purposeCategories.toMutableList().filterPurposeCategories(purposeIds2)
    }

    private val consentVendors: Set<InternalVendor> by lazy {
        // Built from `vendorsWithPurposes` when first read; if `markEssentialPurposes` runs
        // earlier and empties a vendor's `purposeIds`, that vendor is left out.
        vendorsWithPurposes.filter { !it.isFirstParty }.toSet()
    }
    val legIntVendors: Set<InternalVendor> by lazy {
        vendorsWithLegInt.filter { !it.isFirstParty }.toSet()
    }
    val specialPurposeOnlyVendors: Set<InternalVendor> by lazy {
        (activeVendors
            .filter { it.specialPurposeIds.isNotEmpty() && it.legIntPurposeIds.isEmpty() })
            .toSet()
    }
    val totalVendorCount: Int by lazy {
        nonFirstPartyVendors.size
    }
    val iabVendorCount: Int by lazy {
        nonFirstPartyVendors.filter { it.isIabVendor() }.size
    }
    val nonIabVendorCount: Int by lazy {
        nonFirstPartyVendors.filter { !it.isIabVendor() }.size
    }
    private val dataCategories: Set<DataCategory> by lazy {
        configurationRepository.loadedIabConfig.dataCategories.values
            .map { it.toDataCategory() }
            .toSet()
    }
    init {
        // Every later step reads the fields assigned before it, so these assignments must stay in
        // this order.
        purposesById = ConsentSetBuilder.buildPurposes(
            configurationRepository,
            languagesHelper
        )
        vendorList = configurationRepository.loadedSdkConfig.vendors.map { it.copy(id = it.id) }
        vendorSet = configurationRepository.loadedAppConfig.app.vendors.custom.toInternalVendors().toSet()
        vendorsById = ConsentSetBuilder.buildVendors(
            purposesById,
            isGdprWithFullConsent(configurationRepository.loadedAppConfig),
            configurationRepository.loadedIabConfig.vendors.values,
            vendorList,
            vendorSet
        )
        // Narrows `vendorsById` to the vendors enabled by the app's IAB and custom vendor settings
        // under the current regulation.
        enabledVendors = ConsentSetBuilder.filterVendors(
            vendorsById,
            isGdprRegulation(configurationRepository),
            configurationRepository.loadedAppConfig.app.vendors.iab,
            configurationRepository.loadedAppConfig.app.vendors.didomi,
            vendorSet
        )
        consentItems = ConsentSetBuilder.buildDataProcessingInfo(
            configurationRepository,
            purposesById,
            enabledVendors
        )
        // A vendor stays active if it has purposes or at least one special purpose; for example,
        // `lacksPurposes` true with special purposes [1] is kept, while `lacksPurposes` true with
        // none is dropped.
        activeVendors = enabledVendors.filter { !it.lacksPurposes || it.specialPurposeIds.isNotEmpty() }.toSet()
        VendorFilters.syncFacebookPurposes(this, activeVendors)
        allPurposes = ConsentSetBuilder.buildVendorPurposes(
            purposesById,
            activeVendors
        )
        features = ConsentSetBuilder.buildFeatures(
            configurationRepository,
            activeVendors
        )
        specialPurposes = ConsentSetBuilder.buildSpecialPurposes(
            configurationRepository
        )
        vendorSpecialPurposes = ConsentSetBuilder.filterSpecialPurposes(
            specialPurposes,
            activeVendors
        )
        // Computed once from the getters below, so it reflects the model at construction and is
        // not refreshed by `markEssentialPurposes`.
        stats = RequiredIds(
            consentPurposes= consentNotEssentialPurposeIds,
            legIntPurposes= legIntNotEssentialPurposeIds,
            consentVendors= vendorIdsWithPurposes,
            legIntVendors= legIntVendorIds
        )
        // Runs last because it touches `features`, `specialPurposes` and the lazy vendor counts,
        // all of which need the fields above.
        applyCustomPurposes()
    }
    private fun applyRemoteConfig() {
        // Without remote translations only this method returns; `applyCustomPurposes` still
        // applies custom names and refreshes counts.
        val remote = purposesTranslationsRepository.getTranslations() ?: return
        purposesById.values
            .filter { !it.iabId.isNullOrEmpty() }
            .forEach {
                // The filter above guarantees a non-empty `iabId`, so `orEmpty` only satisfies the
                // nullable type.
                val iabId = it.iabId.orEmpty()
                // Special features and regular purposes are translated from separate maps
                val remotePurpose = if (it.isSpecialFeature) {
                    remote.getSpecialFeatures()[iabId]
                } else {
                    remote.getPurposes()[iabId]
                }
                remotePurpose?.let { translation ->
                    it.applyTranslation(translation)
                }
            }
        features.applyTranslations(remote.getFeatures())
        specialPurposes.applyTranslations(remote.getSpecialPurposes())
        dataCategories.applyTranslations(remote.getDataCategories())
    }

    private fun refreshVendorCounts() {
        // Reading these lazy counts here forces `nonFirstPartyVendors` to be computed from
        // `activeVendors` as it stands now.
        languagesHelper.updateVendorCounts(totalVendorCount, iabVendorCount, nonIabVendorCount)
    }

    fun applyCustomPurposes() {
        // Remote translations come first, so custom names and descriptions overwrite them for
        // purposes listed in `customPurposes`.
        applyRemoteConfig()
        configurationRepository.loadedAppConfig.app.customPurposes
            .forEach { (id, nameTexts, descriptionTexts) ->
                purposesById[id]?.let {
                    it.name = languagesHelper.getCustomTranslation(nameTexts)
                    it.description = languagesHelper.getCustomTranslation(descriptionTexts)
                }
            }
        refreshVendorCounts()
    }
    fun getVendors(shouldIncludeFirstParty: Boolean = true): Set<InternalVendor> {
        // Passing false returns the cached set without first-party vendors, not a fresh filter.
        return if (shouldIncludeFirstParty) activeVendors else nonFirstPartyVendors
    }
    fun getSpecialPurposesAndFeatures(): Set<DataProcessing> {
        // Kotlin `union` keeps order, so vendor special purposes come before features; an item
        // present in both appears once.
        return vendorSpecialPurposes.union(features)
    }

    /**
     * The getters from here on rebuild their sets on every call, so they reflect edits made by
     * `markEssentialPurposes`.
     */
    val purposeIds2: Set<String>
        get() = allPurposes.map { it.id }.toSet()
    val legIntNotEssentialPurposeIds: Set<String>
        get() = legIntNotEssentialPurposes.map { it.id }.toSet()
    val consentNotEssentialPurposes: Set<InternalPurpose>
        get() = allPurposes.filter { it.isConsentNotEssential }.toSet()
    val consentNotEssentialPurposeIds: Set<String>
        get() = consentNotEssentialPurposes.map { it.id }.toSet()
    val legIntNotEssentialPurposes: Set<InternalPurpose>
        get() = allPurposes.filter { it.isLegitimateInterestNotEssential }.toSet()

    val vendorIdsWithPurposes: Set<String>
        get() = vendorsWithPurposes.map { it.id }.toSet()
    val legIntVendorIds: Set<String>
        get() = vendorsWithLegInt.map { it.id }.toSet()
    val vendorsWithPurposes: Set<InternalVendor>
        get() = (activeVendors.filter { it.purposeIds.isNotEmpty() }).toSet()
    val allVendorIds: Set<String>
        get() = activeVendors.map { it.id }.toSet()
    val vendorsWithLegInt: Set<InternalVendor>
        get() = (activeVendors.filter { it.legIntPurposeIds.isNotEmpty() }).toSet()

    @JvmName("consentVendorSet")
    fun getConsentVendors(): Set<InternalVendor> {
        return consentVendors
    }
    val consentOnlyVendorIds: Set<String>
        get() = activeVendors.filter { it.hasOnlyEssentialPurposes }.map { it.id }.toSet()
    val legIntOnlyVendorIds: Set<String>
        get() = activeVendors.filter { it.hasPurposes }.map { it.id }.toSet()

    fun findPurposeByIabId(iabId: String): InternalPurpose? {
        // Special features are excluded, so an IAB ID shared by a purpose and a special feature
        // resolves to the purpose; the special feature is found through `findSpecialFeatureById`.
        return purposesById.values.filter { !it.isSpecialFeature }.firstOrNull { it.iabId == iabId }
    }
    fun findSpecialFeatureById(id: String): InternalPurpose? {
        // Matches on `iabId`, not on the map key, because vendors list special features by IAB ID.
        return purposesById.values.firstOrNull { it.isSpecialFeature && it.iabId == id }
    }
    fun findSpecialPurposeById(id: String): SpecialPurpose? {
        return specialPurposes.firstOrNull { it.id == id }
    }
    fun findVendorById(id: String): InternalVendor? {
        return vendorsById.findVendorById(id)
    }
    fun findFeatureById(id: String): Feature? {
        return features.firstOrNull { it.id == id }
    }
    fun findPurposeById(id: String): InternalPurpose? {
        return purposesById[id]
    }
    fun getEssentialPurposesOf(vendor: InternalVendor): Set<InternalPurpose> {
        return vendor
            .essentialPurposeIds.mapNotNull(::findPurposeById).toSet()
    }
    fun getVendorFeatures(vendor: InternalVendor): Set<DataProcessing> {
        // A linked set keeps the order features, special features, special purposes; IDs that
        // match nothing are dropped by `mapNotNull`.
        return linkedSetOf<DataProcessing>().apply {
            addAll(vendor.featureIds.mapNotNull(::findFeatureById))
            addAll(vendor.specialFeatureIds.mapNotNull(::findSpecialFeatureById))
            addAll(vendor.specialPurposeIds.mapNotNull(::findSpecialPurposeById))
        }
    }
    fun findVendorsByIds(vendorIds: Set<String>): Set<InternalVendor> {
        return vendorIds.mapNotNull(::findVendorById).toSet()
    }
    fun getDataCategoriesOf(vendor: InternalVendor): Set<DataCategory> {
        // A vendor with no `dataDeclaration` gets an empty set; the result is sorted by ID, and
        // `toSet` keeps that order.
        return dataCategories
            .filter { vendor.dataDeclaration?.contains(it.id) == true }
            .sortedBy { it.id }
            .toSet()
    }
    fun findDataCategoryById(id: String): DataCategory? {
        return dataCategories.firstOrNull { it.id == id }
    }
    fun findPurposesByIds(purposeIds: Set<String>): Set<InternalPurpose> {
        return purposeIds.mapNotNull(::findPurposeById).toSet()
    }
    // Moves each essential purpose out of the vendors' consent and legitimate interest lists
    fun markEssentialPurposes(essentialPurposes: Set<InternalPurpose>) {
        // Sets the shared purpose object's flag, so every holder of this purpose sees it as
        // essential.
        essentialPurposes.forEach {
            it.isEssential = true
            val purposeId = it.id
            activeVendors.forEach { vendor ->
                val consentRemoved = (vendor.purposeIds as MutableList<String>).remove(purposeId)
                val legintRemoved = (vendor.legIntPurposeIds as MutableList<String>).remove(purposeId)
                // Adds the ID once even if both lists held it: purposeIds [a, b] and legInt [b]
                // with b essential become [a], [] and essential [b].
                if (consentRemoved || legintRemoved) {
                    (vendor.essentialPurposeIds as MutableList<String>).add(purposeId)
                }
            }
        }
    }
}
