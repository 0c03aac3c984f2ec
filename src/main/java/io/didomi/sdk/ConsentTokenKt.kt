package io.didomi.sdk

import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor

/**
 * This class extension contains all the functions relative to consent token and needed for the SDK
 */

/**
 * Get the legitimate purpose's status with a fallback if we have no data yet
 * @param id: the purpose id
 */
@Synchronized
internal fun ConsentToken.legitimatePurposeStatus(id: String?): ConsentStatus {
    // Enabled is checked first, so an id present in both maps reports ENABLE. An id found in
    // neither map, including null, gives UNKNOWN.
    return if (enabledLegitimatePurposes.containsKey(id)) {
        ConsentStatus.ENABLE
    } else if (disabledLegitimatePurposes.containsKey(id)) {
        ConsentStatus.DISABLE
    } else {
        ConsentStatus.UNKNOWN
    }
}

/**
 * The date when the token was created, formatted as a string
 */
@Synchronized
internal fun ConsentToken.createdDate(): String? {
    return DateHelper.formatIso(created)
}

/**
 * Set of disabled legitimate purpose ids
 */
@Synchronized
internal fun ConsentToken.disabledLegitimatePurposeIds(): Set<String> {
    // Functions here marked @Synchronized compile to static methods, so they lock on the file's
    // class, not on the receiver token. That single lock is shared by all tokens. Each returns a
    // new set, so later changes to the maps do not show through it.
    return disabledLegitimatePurposes.keys.toSet()
}

/**
 * Set of disabled legitimate purposes associated to the [disabledLegitimatePurposeIds]
 */
@Synchronized
internal fun ConsentToken.disabledLegitimatePurposes(): Set<InternalPurpose> {
    // Values pass through a set, so equal purposes under different ids collapse into one entry.
    return disabledLegitimatePurposes.values.toSet()
}

/**
 * Set of disabled legitimate vendor ids
 */
@Synchronized
internal fun ConsentToken.disabledLegitimateVendorIds(): Set<String> {
    return disabledLegitimateVendors.keys.toSet()
}

/**
 * Set of disabled legitimate vendors associated to the [disabledLegitimateVendorIds]
 */
@Synchronized
internal fun ConsentToken.disabledLegitimateVendors(): Set<InternalVendor> {
    return disabledLegitimateVendors.values.toSet()
}

/**
 * Set of disabled purpose ids
 */
@Synchronized
internal fun ConsentToken.disabledPurposeIds(): Set<String> {
    return disabledPurposes.keys.toSet()
}

/**
 * Set of disabled purposes associated to the [disabledPurposeIds]
 */
@Synchronized
internal fun ConsentToken.disabledPurposes(): Set<InternalPurpose> {
    return disabledPurposes.values.toSet()
}

/**
 * Set of disabled vendor ids
 */
@Synchronized
internal fun ConsentToken.disabledVendorIds(): Set<String> {
    return disabledVendors.keys.toSet()
}

/**
 * Set of disabled vendors associated to the [disabledVendorIds]
 */
@Synchronized
internal fun ConsentToken.disabledVendors(): Set<InternalVendor> {
    return disabledVendors.values.toSet()
}

/**
 * Set of enabled legitimate purpose ids
 */
@Synchronized
internal fun ConsentToken.enabledLegitimatePurposeIds(): Set<String> {
    return enabledLegitimatePurposes.keys.toSet()
}

/**
 * Set of enabled legitimate purposes associated to the [enabledLegitimatePurposeIds]
 */
@Synchronized
internal fun ConsentToken.enabledLegitimatePurposes(): Set<InternalPurpose> {
    return enabledLegitimatePurposes.values.toSet()
}

/**
 * Set of enabled legitimate vendor ids
 */
@Synchronized
internal fun ConsentToken.enabledLegitimateVendorIds(): Set<String> {
    return enabledLegitimateVendors.keys.toSet()
}

/**
 * Set of enabled legitimate vendors associated to the [enabledLegitimateVendorIds]
 */
@Synchronized
internal fun ConsentToken.enabledLegitimateVendors(): Set<InternalVendor> {
    return enabledLegitimateVendors.values.toSet()
}

/**
 * Set of enabled purpose ids
 */
@Synchronized
internal fun ConsentToken.enabledPurposeIds(): Set<String> {
    return enabledPurposes.keys.toSet()
}

/**
 * Set of enabled purposes associated to the [enabledPurposeIds]
 */
@Synchronized
internal fun ConsentToken.enabledPurposes(): Set<InternalPurpose> {
    return enabledPurposes.values.toSet()
}

/**
 * Set of enabled vendor ids
 */
@Synchronized
internal fun ConsentToken.enabledVendorIds(): Set<String> {
    return enabledVendors.keys.toSet()
}

/**
 * Set of enabled vendors associated to the [enabledVendorIds]
 */
@Synchronized
internal fun ConsentToken.enabledVendors(): Set<InternalVendor> {
    return enabledVendors.values.toSet()
}

/**
 * The date when consent was updated, formatted as a string
 */
@Synchronized
internal fun ConsentToken.updatedDate(): String? {
    return DateHelper.formatIso(updated)
}

/*
 * Choice methods
 */

/**
 * @return true if there's at least one disabled choice that has been registered
 */
@Synchronized
internal fun ConsentToken.hasAnyDisabledChoice(): Boolean {
    return this.hasAnyChoice() &&
        (
            this.disabledPurposes.isNotEmpty() ||
                this.disabledLegitimatePurposes.isNotEmpty() ||
                this.disabledVendors.isNotEmpty() ||
                this.disabledLegitimateVendors.isNotEmpty()
            )
}

/**
 * @return true if at least one choice has been registered
 */
@Synchronized
internal fun ConsentToken.hasAnyChoice(): Boolean {
    return this.disabledPurposes.isNotEmpty() || this.enabledPurposes.isNotEmpty() ||
        this.disabledVendors.isNotEmpty() || this.enabledVendors.isNotEmpty() ||
        this.disabledLegitimatePurposes.isNotEmpty() || this.enabledLegitimatePurposes.isNotEmpty() ||
        this.disabledLegitimateVendors.isNotEmpty() || this.enabledLegitimateVendors.isNotEmpty()
}

/**
 * @return true if user disabled at least one choice and no other "active" choice was enabled
 */
@Synchronized
internal fun ConsentToken.hasOnlyDisabledChoices(): Boolean {
    // Only consent purposes and vendors count; legitimate-interest maps are ignored. For example,
    // one disabled purpose plus an enabled legitimate vendor still gives true.
    return (
        this.disabledPurposes.isNotEmpty() || this.disabledVendors.isNotEmpty()
        ) && this.enabledPurposes.isEmpty() && this.enabledVendors.isEmpty()
}

/**
 * @return true if at least one choice has been registered and there are no enabled choices other
 * than legitimate-interest ones
 */
internal fun ConsentToken.hasNoEnabledChoicesExceptLegitimate(): Boolean {
    // The consent purposes and vendors must have no enabled choice; enabled legitimate-interest
    // choices are allowed. At least one choice of any kind must exist.
    return this.hasAnyChoice() && this.enabledPurposes.isEmpty() && this.enabledVendors.isEmpty()
}

/**
 * @return true if there are no legitimate purpose choices
 */
@Synchronized
internal fun ConsentToken.hasNoLegitimateChoices(): Boolean {
    // Only legitimate purposes are checked; legitimate vendor choices do not affect the result.
    return this.enabledLegitimatePurposes.isEmpty() &&
        this.disabledLegitimatePurposes.isEmpty()
}

/**
 * Get the purpose's status with a fallback if we have no data yet
 * @param id: the purpose id
 */
@Synchronized
internal fun ConsentToken.purposeStatus(id: String?): ConsentStatus {
    return if (enabledPurposes.containsKey(id)) {
        ConsentStatus.ENABLE
    } else if (disabledPurposes.containsKey(id)) {
        ConsentStatus.DISABLE
    } else {
        ConsentStatus.UNKNOWN
    }
}

/**
 * @param id: the vendor id
 * @return the vendor's status with a fallback if we have no data yet
 */
@Synchronized
internal fun ConsentToken.vendorStatusById(id: String?): ConsentStatus {
    // Same order as purposeStatus: enabled wins when a vendor is present in both maps.
    return if (enabledVendors.containsVendor(id)) {
        ConsentStatus.ENABLE
    } else if (disabledVendors.containsVendor(id)) {
        ConsentStatus.DISABLE
    } else {
        ConsentStatus.UNKNOWN
    }
}

/**
 * @param id: the vendor id
 * @return the vendor's legitimate interest status with a fallback if we have no data yet
 */
@Synchronized
internal fun ConsentToken.legitimateVendorStatusById(id: String?): ConsentStatus {
    return if (enabledLegitimateVendors.containsVendor(id)) {
        ConsentStatus.ENABLE
    } else if (disabledLegitimateVendors.containsVendor(id)) {
        ConsentStatus.DISABLE
    } else {
        ConsentStatus.UNKNOWN
    }
}

/**
 * @param vendor: the vendor
 * @return the vendor's status with a fallback if we have no data yet
 */
@Synchronized
internal fun ConsentToken.vendorStatus(vendor: InternalVendor): ConsentStatus {
    return vendorStatusById(vendor.id)
}

/**
 * Apply all the given choices, returning true if this has modified the current choices
 */
@Synchronized
internal fun ConsentToken.applyChoices(
    enabledPurposes: Set<InternalPurpose>?,
    disabledPurposes: Set<InternalPurpose>?,
    enabledLegitimatePurposes: Set<InternalPurpose>?,
    disabledLegitimatePurposes: Set<InternalPurpose>?,
    enabledVendors: Set<InternalVendor>?,
    disabledVendors: Set<InternalVendor>?,
    enabledLegIntVendors: Set<InternalVendor>?,
    disabledLegIntVendors: Set<InternalVendor>?
): Boolean {
    // Do nothing if there's no changes
    if (
        this.enabledPurposes.keys == enabledPurposes?.ids &&
        this.disabledPurposes.keys == disabledPurposes?.ids &&
        this.enabledLegitimatePurposes.keys == enabledLegitimatePurposes?.ids &&
        this.disabledLegitimatePurposes.keys == disabledLegitimatePurposes?.ids &&
        this.enabledVendors.keys == enabledVendors?.ids &&
        this.disabledVendors.keys == disabledVendors?.ids &&
        this.enabledLegitimateVendors.keys == enabledLegIntVendors?.ids &&
        this.disabledLegitimateVendors.keys == disabledLegIntVendors?.ids
    ) {
        // Only id sets are compared, so passing items with the same ids but changed fields leaves
        // the stored objects untouched.
        return false
    }
    // A null argument never equals an existing key set, so any null reaches this point and empties
    // that map. The function then returns true even if the map was already empty.
    this.enabledPurposes.replaceEntries(enabledPurposes?.map { it.id to it })
    this.disabledPurposes.replaceEntries(disabledPurposes?.map { it.id to it })

    this.enabledLegitimatePurposes.replaceEntries(enabledLegitimatePurposes?.map { it.id to it })
    this.disabledLegitimatePurposes.replaceEntries(disabledLegitimatePurposes?.map { it.id to it })

    this.enabledVendors.replaceEntries(enabledVendors?.map { it.id to it })
    this.disabledVendors.replaceEntries(disabledVendors?.map { it.id to it })

    this.enabledLegitimateVendors.replaceEntries(enabledLegIntVendors?.map { it.id to it })
    this.disabledLegitimateVendors.replaceEntries(disabledLegIntVendors?.map { it.id to it })
    return true
}

/**
 * Make a copy of the token
 */
@Synchronized
internal fun ConsentToken.copyChoices() =
    copy(
        enabledPurposes = this.enabledPurposes.toMutableMap(),
        disabledPurposes = this.disabledPurposes.toMutableMap(),
        enabledLegitimatePurposes = this.enabledLegitimatePurposes.toMutableMap(),
        disabledLegitimatePurposes = this.disabledLegitimatePurposes.toMutableMap(),
        enabledVendors = this.enabledVendors.toMutableMap(),
        disabledVendors = this.disabledVendors.toMutableMap(),
        enabledLegitimateVendors = this.enabledLegitimateVendors.toMutableMap(),
        disabledLegitimateVendors = this.disabledLegitimateVendors.toMutableMap()
    )

private fun <K, V> MutableMap<in K, in V>.replaceEntries(pairs: Iterable<Pair<K, V>>?) {
    // Clearing comes first, so a null list leaves the map empty rather than unchanged. With
    // duplicate ids, toMap keeps the last pair.
    this.clear()
    pairs?.toMap()?.let {
        this.putAll(it)
    }
}
