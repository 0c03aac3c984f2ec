/*
 * Extension helpers for InternalVendor: purpose and storage predicates, id lookups that also match
 * IAB ids, sorting, integer id parsing and conversion to the public Vendor. The main path is
 * mergeVendors. It links each incoming vendor to a known IAB vendor through its iab2 namespace.
 * Linked vendors are folded in with mergeVendorInto, and unlinked ones are trimmed with
 * filterAvailablePurposes. Receiver entries that were not replaced are then carried over. Merging
 * changes vendor objects in place, both existing ones and incoming ones.
 */
package io.didomi.sdk

import io.didomi.sdk.models.DeviceStorageDisclosures
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor

internal inline val InternalVendor.isNotEmptyVendor: Boolean
    get() {
        // True when any of the seven lists has an entry. A null dataDeclaration counts as empty.
        return !(purposeIds.isEmpty() && legIntPurposeIds.isEmpty() && specialPurposeIds.isEmpty() && essentialPurposeIds.isEmpty() && featureIds.isEmpty() && specialFeatureIds.isEmpty() && dataDeclaration.isNullOrEmpty())
    }

internal fun Collection<InternalVendor>.sortedByName() = sortedWith(VendorNameComparator)

internal fun Map<String, InternalVendor>.findVendorById(id: String?): InternalVendor? {
    // Tries the map key first, then scans the values for an IAB vendor whose iabId equals id. For
    // example, a missing key "755" still finds a vendor stored under another key that has iabId
    // "755".
    return (if (id != null) this[id] else null) ?: values.firstOrNull { it.isIabVendor() && it.iabId == id }
}

internal fun Collection<InternalVendor>?.collectIds(): Set<String> = this?.map { it.id }?.toSet() ?: emptySet()

internal fun Collection<InternalVendor>.findVendorByAnyId(id: String): InternalVendor? {
    return firstOrNull { it.id == id || (it.isIabVendor() && it.iabId == id) }
}

internal fun Map<String, InternalVendor>.containsVendor(id: String?) = findVendorById(id) != null

internal fun Map<String, InternalVendor>.mergeVendors(
    availablePurposes: Map<String, InternalPurpose>,
    vendorsToMerge: Collection<InternalVendor>,
    overrideVendorIds: Boolean
): Map<String, InternalVendor> {
    val newVendors = mutableListOf<String>()
    val newVendorsById = mutableMapOf<String, InternalVendor>()

    for (vendorToMerge in vendorsToMerge) {
        // Only non-null when the incoming vendor's iab2 namespace resolves to a known IAB vendor.
        val existingVendor = findExistingIabVendor(vendorToMerge)
        if (existingVendor != null) {
            // When the incoming vendor has the same id as the existing one, only the existing
            // vendor's iabId key is marked as replaced and no fields are merged.
            if (existingVendor.id == vendorToMerge.id && existingVendor.iabId != null) {
                newVendors += existingVendor.iabId as String
            } else {
                newVendors += existingVendor.id
                newVendorsById[existingVendor.id] = existingVendor
                existingVendor.mergeVendorInto(vendorToMerge, overrideVendorIds)
            }
            // The existing vendor object is stored under the incoming id. With the else branch it
            // can sit under two keys.
            newVendorsById[vendorToMerge.id] = existingVendor
        } else {
            vendorToMerge.filterAvailablePurposes(availablePurposes)
            newVendorsById[vendorToMerge.id] = vendorToMerge
        }
    }

    // Keep the old vendors that were not replaced
    for (entry in this) {
        // Keys recorded in newVendors are dropped from the old map, so replaced entries do not
        // reappear under their former key.
        if (entry.key !in newVendors) {
            newVendorsById[entry.key] = entry.value
        }
    }
    return newVendorsById
}

internal fun InternalVendor.mergeVendorInto(vendor: InternalVendor, overrideVendorId: Boolean) {
    // We won't overwrite the vendor's iab 2 id
    if (namespaces?.iab2 == null) {
        // This must run before id is overwritten so that iabId keeps the old id. For example, an
        // existing id "12" merged with override into "c:v" leaves iabId "12" and id "c:v".
        iabId = id
    }
    if (overrideVendorId) {
        id = vendor.id
    }
    namespace = vendor.namespace
    namespaces = vendor.namespaces
}

private fun Map<String, InternalVendor>.findExistingIabVendor(otherVendor: InternalVendor): InternalVendor? {
    // Returns null, and the vendor is treated as new, when it has no iab2 reference.
    val namespaces = otherVendor.namespaces ?: return null
    val iab2Id = namespaces.iab2 ?: return null
    // Drop the iab2 reference when it does not point to a known IAB vendor
    return findVendorById(iab2Id)?.takeIf { it.isIabVendor() } ?: run {
        // Clears the iab2 reference on the incoming vendor, which changes that object for later
        // callers.
        namespaces.iab2 = null
        null
    }
}

/**
 * Keeps only the consent and legitimate-interest purpose ids that are keys of availablePurposes.
 * Other lists are left unchanged.
 */
internal fun InternalVendor.filterAvailablePurposes(availablePurposes: Map<String, InternalPurpose>) {
    purposeIds = purposeIds.filter { availablePurposes.containsKey(it) }.toList()
    legIntPurposeIds = legIntPurposeIds.filter { availablePurposes.containsKey(it) }.toList()
}

internal fun Collection<InternalVendor>.parseVendorIds(): List<Int> {
    return mapNotNull { vendor ->
        return@mapNotNull if (vendor.namespace == "iab") {
            try {
                vendor.id.toInt()
            } catch (e: Exception) {
                Log.e("Invalid vendor ID '${vendor.id}' cannot be converted to an integer", e)
                null
            }
        } else {
            vendor.iabId?.let {
                try {
                    vendor.iabId?.toInt()
                } catch (e: Exception) {
                    Log.e("Invalid IAB vendor ID '${vendor.iabId}' cannot be converted to an integer", e)
                    null
                }
            }
        }
    }.toList()
}

internal fun InternalVendor.applyDeviceStorageDisclosures(disclosures: DeviceStorageDisclosures?) {
    // The vendor is marked complete even when disclosures is null.
    setDeviceStorageDisclosureComplete(true)
    deviceStorageDisclosures = disclosures
}

internal inline val InternalVendor.hasPurposes: Boolean
    get() = purposeIds.isNotEmpty()

internal inline val InternalVendor.isDidomiNamespace: Boolean
    get() = namespace == "didomi"

internal inline val InternalVendor.hasLegIntPurposes: Boolean
    get() = legIntPurposeIds.isNotEmpty()

internal inline val InternalVendor.hasOnlyLegIntPurposes: Boolean
    get() = hasLegIntPurposes && !hasPurposes

internal val InternalVendor.hasOnlyEssentialPurposes: Boolean
    get() {
        return !hasPurposes && !hasLegIntPurposes && essentialPurposeIds.isNotEmpty()
    }

internal inline val InternalVendor.lacksPurposes: Boolean
    get() {
        // Unlike isNotEmptyVendor, this ignores special purposes, features and data declarations.
        return purposeIds.isEmpty() && legIntPurposeIds.isEmpty() && essentialPurposeIds.isEmpty()
    }

internal inline val InternalVendor.isFirstPartyVendor: Boolean
    get() = this.isFirstParty

internal inline val InternalVendor.usesStorage: Boolean
    get() {
        // A non-null max age counts as storage even when its value is zero.
        return cookieMaxAgeSeconds != null || usesNonCookieAccess
    }

internal inline val InternalVendor.hasDeviceStorage: Boolean
    get() {
        return usesStorage || deviceStorageDisclosureUrl != null
    }

internal fun InternalVendor.hasPurpose(purposeId: String): Boolean {
    return purposeId in purposeIds || purposeId in legIntPurposeIds || purposeId in essentialPurposeIds
}

internal fun InternalVendor.hasSpecialFeature(purposeIabId: String): Boolean {
    return purposeIabId in specialFeatureIds
}

internal fun InternalVendor.findUrlForLanguage(vararg languages: String): Vendor.Url? {
    // Languages are checked in the given order, so ("fr", "en") returns the French URL if one
    // exists and otherwise the English one. Null urls gives null.
    languages.forEach { langId ->
        urls?.firstOrNull { it.langId == langId }?.let {
            return it
        }
    }
    return null
}

internal inline val InternalVendor.toVendor: Vendor get() {
    return Vendor(
        didomiId ?: id,
        name,
        namespaces,
        privacyPolicyUrl,
        purposeIds,
        legIntPurposeIds,
        featureIds,
        flexiblePurposeIds,
        specialFeatureIds,
        specialPurposeIds,
        urls,
        isIabVendor()
    )
}
