/*
 * Selects vendors from a VendorPurposeManager by category, purpose, legitimate interest or special
 * feature. It also finds the Google vendor and copies its purpose lists onto the Facebook vendor.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.purpose.common.model.PurposeCategory

internal object VendorFilters {
    /**
     * Only children of type Purpose whose purposeId resolves in purposesById count, and unknown
     * ids are dropped. The set merges vendors that several purposes share.
     */
    fun getCategoryVendors(manager: VendorPurposeManager, category: PurposeCategory): Set<InternalVendor> {
        val vendors = mutableSetOf<InternalVendor>()

        // Only children of type Purpose are taken into account
        val purposes = category.children
            .filter {
                it.getPurposeType() == PurposeCategory.Type.Purpose
            }
            .mapNotNull { purposeCategory ->
                manager.purposesById[purposeCategory.purposeId]
            }

        purposes.forEach { purpose ->
            vendors.addAll(getPurposeVendors(manager, purpose))
        }

        return vendors.toSet()
    }

    /**
     * Keeps the vendors with legitimate interest that are not first party and that list this
     * purpose id in legIntPurposeIds.
     */
    fun getLegIntVendors(manager: VendorPurposeManager, purpose: InternalPurpose): List<InternalVendor> {
        return manager.vendorsWithLegInt.filter { vendor ->
            vendor.isFirstParty.not() && vendor.legIntPurposeIds.contains(purpose.id)
        }
    }

    /**
     * A special feature with a non-blank iabId is matched through hasSpecialFeature(iabId). Any
     * other purpose is matched through hasPurpose(id).
     */
    fun getPurposeVendors(manager: VendorPurposeManager, purpose: InternalPurpose): List<InternalVendor> {
        return if (purpose.isSpecialFeature && !purpose.iabId.isNullOrBlank()) {
            manager.getVendors(false)
                .filter { vendor -> purpose.iabId?.let { vendor.hasSpecialFeature(it) } == true }
        } else {
            manager.getVendors(false)
                .filter { vendor -> vendor.hasPurpose(purpose.id) }
        }
    }

    /**
     * Uses the same split as getPurposeVendors, but over vendorsWithPurposes. It drops first-party
     * vendors and checks purposeIds directly.
     */
    fun getThirdPartyPurposeVendors(manager: VendorPurposeManager, purpose: InternalPurpose): List<InternalVendor> {
        return if (purpose.isSpecialFeature && !purpose.iabId.isNullOrBlank()) {
            manager.vendorsWithPurposes.filter { vendor ->
                !vendor.isFirstParty && purpose.iabId?.let { vendor.hasSpecialFeature(it) } == true
            }
        } else {
            manager.vendorsWithPurposes.filter { vendor ->
                !vendor.isFirstParty && vendor.purposeIds.contains(purpose.id)
            }
        }
    }

    fun isGoogleVendorAvailable(manager: VendorPurposeManager): Boolean {
        return findGoogleVendor(manager) != null
    }

    /**
     * The "google" vendor counts only if it exists, isIabVendor is true, and it is in vendorsList.
     * vendorsList defaults to getVendors().
     */
    private fun findGoogleVendor(manager: VendorPurposeManager, vendorsList: Set<InternalVendor> = manager.getVendors()): InternalVendor? {
        val googleVendor = manager.findVendorById("google")
        return if (googleVendor?.isIabVendor() == true && vendorsList.contains(googleVendor)) {
            googleVendor
        } else {
            null
        }
    }

    /**
     * Acts only when the "facebook" vendor is in the Didomi namespace and in requiredVendors, and
     * the Google vendor is found among all vendors. Otherwise nothing changes. Facebook gets new
     * lists filled with Google's entries, not Google's own list objects.
     */
    fun syncFacebookPurposes(manager: VendorPurposeManager, requiredVendors: Set<InternalVendor>) {
        val facebookVendor = manager.findVendorById("facebook")?.takeIf {
            it.isDidomiNamespace && requiredVendors.contains(it)
        }
        facebookVendor?.let {
            val googleVendor =
                findGoogleVendor(manager, manager.vendorsById.values.toSet()) ?: return
            it.purposeIds = ArrayList<String>().apply {
                addAll(googleVendor.purposeIds)
            }
            it.legIntPurposeIds = ArrayList<String>().apply {
                addAll(googleVendor.legIntPurposeIds)
            }
        }
    }
}
