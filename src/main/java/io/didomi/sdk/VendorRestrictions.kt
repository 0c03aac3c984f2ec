/*
 * Turns publisher restrictions from the app configuration into PublisherRestriction objects and
 * rewrites the purpose lists of the required vendors to match. Restrictions are built as soon as
 * the object is constructed: each entry is checked against availablePurposes, its type is mapped
 * to a TCF RestrictionType, and its vendor scope is resolved into vendorIds, used to find vendors
 * to change, and the numeric set tcStringVendorIds. Entries that fail a check are logged and
 * dropped. Vendors change only when applyRestrictionsToVendors is called; it replaces their
 * purposeIds, legIntPurposeIds and specialFeatureIds lists. The companion functions keep no state
 * and work on one vendor at a time.
 */
package io.didomi.sdk

import com.iabtcf.v2.RestrictionType
import io.didomi.sdk.AppConfiguration.App.Vendors.IABVendors.PublisherRestriction as ConfigPublisherRestriction
import io.didomi.sdk.AppConfiguration.App.Vendors.IABVendors.PublisherRestriction.RestrictionType2 as ConfigRestrictionType
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor

/**
 * Load the restriction included in the configuration service and apply them
 * to the various vendors and purposes
 */
internal class VendorRestrictions(
    configRestrictions: List<ConfigPublisherRestriction>?,
    private val iabConfiguration: ConsentConfiguration,
    private val availablePurposes: Map<String, InternalPurpose>,
    private val requiredVendors: Set<InternalVendor>
) {

    /**
     * A null configuration list gives no restrictions; entries for which buildRestriction returns
     * null are dropped.
     */
    val restrictions = configRestrictions?.mapNotNull { buildRestriction(it) }.orEmpty()

    /**
     * Apply the publisher restrictions to each vendor they list
     */
    fun applyRestrictionsToVendors() {
        // Restrictions with null vendorIds and ids not found among the required vendors are
        // skipped. applyRestriction is not gated by isRestrictionApplicable; each remove helper
        // checks whether the id is present.
        restrictions.forEach { restriction ->
            restriction.vendorIds?.forEach { vendorId ->
                requiredVendors.findVendorByAnyId(vendorId)?.also { vendor ->
                    applyRestriction(vendor, restriction)
                }
            }
        }
    }

    companion object {
        /**
         * A missing or non-numeric iabId logs an error and returns null, which makes
         * buildRestriction drop the whole restriction. Example: "3" gives 3, while "x" gives null.
         */
        private fun parsePurposeIabId(purpose: InternalPurpose): Int? {
            val iabId = purpose.iabId ?: run {
                Log.e("Purpose ${purpose.id} specified in publisher restrictions is not a TCF purpose")
                return null
            }
            return try {
                iabId.toInt()
            } catch (e: NumberFormatException) {
                Log.e("Error: Purpose iabId $iabId is not an integer")
                null
            }
        }

        /**
         * Special features accept only DISALLOW and the "cookies" purpose accepts only ALLOW or
         * DISALLOW; every other purpose accepts any type except UNKNOWN.
         */
        private fun isRestrictionTypeValid(forPurpose: InternalPurpose, restrictionType: ConfigRestrictionType): Boolean {
            if (forPurpose.isSpecialFeature &&
                restrictionType != ConfigRestrictionType.DISALLOW
            ) {
                Log.e(
                    "Invalid restriction type $restrictionType for purpose ${forPurpose.id}: " +
                            "Only 'disallow' type is valid for special features"
                )
                return false
            }

            if (forPurpose.id == "cookies" &&
                restrictionType != ConfigRestrictionType.ALLOW && restrictionType != ConfigRestrictionType.DISALLOW
            ) {
                Log.e(
                    "Invalid restriction type $restrictionType for purpose cookies: " +
                            "Only 'allow' and 'disallow' type are valid for Cookies purpose"
                )
                return false
            }

            return restrictionType != ConfigRestrictionType.UNKNOWN
        }

        /**
         * Handles REQUIRE_LEGITIMATE_INTEREST. Example: purposeIds [1,2], flexible [2], legInt []
         * with a restriction on 2 gives purposeIds [1] and legInt [2]. Nothing changes when the
         * purpose is not in purposeIds.
         */
        private fun removePurposeId(vendor: InternalVendor, restrictedPurposeId: String) {
            if (vendor.purposeIds.contains(restrictedPurposeId)) {
                vendor.purposeIds = vendor.purposeIds.filter { it != restrictedPurposeId }.toMutableList()

                if (vendor.flexiblePurposeIds.contains(restrictedPurposeId) &&
                    !vendor.legIntPurposeIds.contains(restrictedPurposeId)
                ) {
                    // Move the purpose from flexible to leg int
                    vendor.legIntPurposeIds = arrayListOf(restrictedPurposeId).apply { addAll(vendor.legIntPurposeIds) }
                }
            }
        }

        /**
         * specialFeatureIds hold IAB ids as strings, so the caller passes the purpose's IAB id; an
         * absent id leaves the list unchanged.
         */
        private fun removeSpecialFeatureId(vendor: InternalVendor, restrictedSpecialFeatureIabId: String) {
            vendor.specialFeatureIds = vendor.specialFeatureIds.filter { it != restrictedSpecialFeatureIabId }
        }

        /**
         * Decides whether a listed vendor goes into the numeric set in applyVendorIds. NOT_ALLOWED
         * needs an ordinary purpose in either list, REQUIRE_CONSENT needs a flexible leg-int
         * purpose, and REQUIRE_LEGITIMATE_INTEREST needs a flexible consent purpose.
         */
        fun isRestrictionApplicable(vendor: InternalVendor, restriction: PublisherRestriction): Boolean {
            val purposeId = restriction.purposeId

            return when (restriction.restrictionType) {
                RestrictionType.NOT_ALLOWED -> !restriction.specialFeature &&
                        (vendor.purposeIds.contains(purposeId) || vendor.legIntPurposeIds.contains(purposeId))
                RestrictionType.REQUIRE_CONSENT -> vendor.legIntPurposeIds.contains(purposeId) && vendor.flexiblePurposeIds.contains(
                    purposeId
                )
                RestrictionType.REQUIRE_LEGITIMATE_INTEREST -> vendor.purposeIds.contains(purposeId) && vendor.flexiblePurposeIds.contains(
                    purposeId
                )
                else -> false
            }
        }

        /**
         * ALLOW restrictions also arrive here as NOT_ALLOWED, scoped to the vendors outside the
         * configured list.
         */
        fun applyRestriction(vendor: InternalVendor, restriction: PublisherRestriction) {
            when (restriction.restrictionType) {
                RestrictionType.NOT_ALLOWED -> if (restriction.specialFeature) {
                    removeSpecialFeatureId(vendor, restriction.purposeIabId.toString())
                } else {
                    removePurposeIdOrLegInt(vendor, restriction.purposeId)
                }
                RestrictionType.REQUIRE_CONSENT -> removeLegIntPurposeId(vendor, restriction.purposeId)
                RestrictionType.REQUIRE_LEGITIMATE_INTEREST -> removePurposeId(vendor, restriction.purposeId)
                else -> { /* Do nothing */
                }
            }
        }

        /**
         * Removes the purpose from both the consent and leg-int lists, with no move between them.
         */
        private fun removePurposeIdOrLegInt(vendor: InternalVendor, restrictedPurposeId: String) {
            if (vendor.purposeIds.contains(restrictedPurposeId)) {
                vendor.purposeIds = vendor.purposeIds.filter { it != restrictedPurposeId }.toMutableList()
            }

            if (vendor.legIntPurposeIds.contains(restrictedPurposeId)) {
                vendor.legIntPurposeIds = vendor.legIntPurposeIds.filter { it != restrictedPurposeId }.toMutableList()
            }
        }

        /**
         * Mirror of removePurposeId: a flexible purpose dropped from leg-int is prepended to
         * purposeIds unless it is already there.
         */
        private fun removeLegIntPurposeId(vendor: InternalVendor, restrictedPurposeId: String) {
            if (vendor.legIntPurposeIds.contains(restrictedPurposeId)) {
                vendor.legIntPurposeIds = vendor.legIntPurposeIds.filter { it != restrictedPurposeId }.toMutableList()

                if (vendor.flexiblePurposeIds.contains(restrictedPurposeId) &&
                    !vendor.purposeIds.contains(restrictedPurposeId)
                ) {
                    // Move the purpose from flexible to consent
                    vendor.purposeIds = arrayListOf(restrictedPurposeId).apply { addAll(vendor.purposeIds) }
                }
            }
        }
    }

    private fun createPurposeRestriction(
        purposeId: String,
        purposeIabId: Int,
        specialFeature: Boolean,
        configRestrictionType: ConfigRestrictionType
    ): PublisherRestriction? {
        // ALLOW and DISALLOW both become NOT_ALLOWED; ALLOW differs only by excluding the listed
        // vendors in applyVendorRestrictions. Types that do not map return null.
        val restrictionType = when (configRestrictionType) {
            ConfigRestrictionType.DISALLOW, ConfigRestrictionType.ALLOW -> RestrictionType.NOT_ALLOWED
            ConfigRestrictionType.REQUIRE_CONSENT -> RestrictionType.REQUIRE_CONSENT
            ConfigRestrictionType.REQUIRE_LI -> RestrictionType.REQUIRE_LEGITIMATE_INTEREST
            else -> return null
        }

        return PublisherRestriction(
            purposeId,
            purposeIabId,
            specialFeature,
            restrictionType
        )
    }
    private fun allVendorIds(): Set<Int> {
        // Inclusive range, so a vendor count of 3 gives {1,2,3} and a count of zero or less gives
        // an empty set.
        return (1..iabConfiguration.vendorCount).toSet()
    }

    /**
     * Used only for LIST restrictions that are not ALLOW. Example: ids {"5","7"} for a NOT_ALLOWED
     * restriction, with IAB vendor 5 declaring the purpose and IAB vendor 7 not, gives vendorIds
     * {"5","7"} and a numeric set of {5}. Both sets on the restriction are replaced.
     */
    private fun applyVendorIds(restriction: PublisherRestriction, vendorIds: Set<String>) {
        val iabVendorIds = mutableSetOf<String>()
        val tcStringVendorIds = mutableSetOf<Int>()
        vendorIds.forEach { vendorId ->
            // Vendors that are not required are skipped silently
            val vendor = requiredVendors.findVendorByAnyId(vendorId) ?: return@forEach
            // Non-IAB vendors are logged and left out of both sets.
            if (!vendor.isIabVendor()) {
                Log.e("Vendor $vendorId specified in publisher restrictions is not a valid IAB vendor.")
            } else {
                // Every valid IAB vendor gets a vendorIds entry, but only applicable vendors with
                // numeric ids enter the numeric set.
                iabVendorIds.add(vendorId)
                if (VendorRestrictions.isRestrictionApplicable(vendor, restriction)) {
                    try {
                        tcStringVendorIds.add(vendorId.toInt())
                    } catch (e: java.lang.NumberFormatException) {
                        Log.e("Vendor ids for publisher restrictions should be numerical values. Invalid value: $vendorId")
                    }
                }
            }
        }

        restriction.vendorIds = iabVendorIds
        restriction.tcStringVendorIds = tcStringVendorIds
    }

    /**
     * Convert a [ConfigPublisherRestriction] as defined in the configuration service
     * to a valid [PublisherRestriction]
     * @return a [PublisherRestriction] or null if there is an error
     */
    private fun buildRestriction(configPublisherRestriction: ConfigPublisherRestriction): PublisherRestriction? {
        val purposeId = configPublisherRestriction.purposeId
        // Unknown purpose ids log an error and drop the restriction.
        val purpose = availablePurposes[purposeId] ?: run {
            Log.e("Purpose id $purposeId specified in publisher restrictions is not an existing purpose")
            return null
        }

        val purposeIabId: Int = parsePurposeIabId(purpose) ?: return null

        // A missing restriction type is passed to fromValue as an empty string.
        if (!isRestrictionTypeValid(purpose, ConfigRestrictionType.fromValue(configPublisherRestriction.restrictionType.orEmpty()))) {
            return null
        }

        val restrictionVendors = configPublisherRestriction.vendors
        if (restrictionVendors == null) {
            Log.e("No Vendor information for publisher restriction ${configPublisherRestriction.id}")
            return null
        }

        // With ALLOW, the listed vendors are the ones exempted, so the vendor list is inverted
        // further down.
        val excludeVendorsFromList =
            ConfigRestrictionType.fromValue(configPublisherRestriction.restrictionType.orEmpty()) == ConfigRestrictionType.ALLOW
        // Types that createPurposeRestriction cannot map end the build with null before any vendor
        // ids are computed.
        return (createPurposeRestriction(
            purposeId ?: "",
            purposeIabId,
            purpose.isSpecialFeature,
            ConfigRestrictionType.fromValue(configPublisherRestriction.restrictionType.orEmpty())
        ) ?: return null).applyVendorRestrictions(
            excludeVendorsFromList,
            purpose,
            restrictionVendors,
            configPublisherRestriction.id.orEmpty()
        )
    }

    /**
     * Add the vendor information to a given [PublisherRestriction]
     * @param vendorRestrictions the vendors defined for the restriction in the configuration
     */
    private fun PublisherRestriction.applyVendorRestrictions(
        excludeVendorsFromList: Boolean,
        forPurpose: InternalPurpose,
        vendorRestrictions: ConfigPublisherRestriction.RestrictionVendors?,
        restrictionId: String
    ): PublisherRestriction? {
        if (vendorRestrictions == null) {
            Log.e("No Vendor information for publisher restriction $restrictionId")
            return null
        }

        val vendorsType = vendorRestrictions.vendorsType

        // ALLOW with ALL would exempt every vendor, so the entry is dropped with a debug log
        // instead of an error.
        if (excludeVendorsFromList && vendorsType == ConfigPublisherRestriction.RestrictionVendors.VendorsType.ALL) {
            Log.d("Ignored restriction of type 'allow' with vendors type 'all' for purpose ${forPurpose.id}")
            return null
        }

        // Special features may target only ALL vendors, in line with the DISALLOW-only rule in
        // isRestrictionTypeValid.
        if (forPurpose.isSpecialFeature && vendorsType != ConfigPublisherRestriction.RestrictionVendors.VendorsType.ALL) {
            Log.e(
                "Invalid restriction vendors type $vendorsType for purpose ${forPurpose.id}: " +
                        "Only vendor restriction 'all' is valid for special features"
            )
            return null
        }

        when (vendorsType) {
            // ALL ignores applicability: every required vendor goes into vendorIds, and every id
            // from 1 to the vendor count goes into the numeric set.
            ConfigPublisherRestriction.RestrictionVendors.VendorsType.ALL -> {
                // Add all required vendor ids
                this.vendorIds = getVendorIabIds()
                // Add all vendor ids up to the vendor count
                this.tcStringVendorIds = allVendorIds()
            }
            // Non-numeric ids are dropped only from the numeric exclusion; the string exclusion
            // uses them as given. Example: vendor count 4 and ids ["2","x"] give a numeric set of
            // {1,3,4}.
            ConfigPublisherRestriction.RestrictionVendors.VendorsType.LIST -> if (excludeVendorsFromList) {
                // Add vendor ids which are not in the list
                this.vendorIds = getVendorIabIds(excludedVendorIds = vendorRestrictions.ids)
                val excludedVendorIds = vendorRestrictions.ids.mapNotNull {
                    try {
                        it.toInt()
                    } catch (e: NumberFormatException) {
                        Log.e("Invalid vendor id $it in publisher restriction for purpose ${forPurpose.id}")
                        null
                    }
                }
                this.tcStringVendorIds = allVendorIdsExcept(excludedVendorIds)
            } else {
                applyVendorIds(this, vendorRestrictions.ids)
            }
            else -> {
                Log.e("Invalid restriction vendors type: $vendorsType")
                return null
            }
        }

        // Only vendorIds is checked. A LIST that names no required IAB vendor, for example, drops
        // the whole restriction even if the numeric set is not empty.
        if (vendorIds.isNullOrEmpty()) {
            Log.e("No valid vendor information for publisher restriction $restrictionId")
            return null
        }

        return this
    }

    /**
     * Returns the IAB ids (or ids when there is no IAB id) of the required vendors,
     * except the vendor ids in [excludedVendorIds]
     */
    private fun getVendorIabIds(excludedVendorIds: Set<String>? = null): Set<String> {
        // Each vendor is represented by its iabId, or by its id when there is none, and that same
        // value is compared against the exclusions.
        return requiredVendors.mapNotNull { vendor ->
            val vendorId = vendor.iabId ?: vendor.id
            if (excludedVendorIds != null && excludedVendorIds.contains(vendorId)) {
                // exclude the vendors in the list from the result
                null
            } else {
                vendorId
            }
        }.toSet()
    }

    private fun allVendorIdsExcept(excludedTcStringVendorIds: List<Int>): Set<Int> {
        // Filters the full 1..vendorCount range, so excluded ids above the vendor count have no
        // effect.
        return allVendorIds().filterNot {
            excludedTcStringVendorIds.contains(it)
        }.toSet()
    }
}
