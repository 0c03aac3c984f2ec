/*
 * Checks, converts and updates a CurrentUserStatus. hasValidIds verifies that each purpose and
 * vendor map key equals its status id. The conversion functions wrap the status maps, plus the
 * consent string for GCM, into GCM and US privacy models. The apply functions copy enabled flags
 * from a given map onto matching entries of this status in place.
 */
package io.didomi.sdk

import io.didomi.sdk.models.CurrentUserStatus
import io.didomi.sdk.models.GcmStatus
import io.didomi.sdk.models.UsPrivacyString

internal fun CurrentUserStatus.hasValidIds(): Boolean {
    // Empty maps pass, because all on an empty map is true.
    return purposes.all { (key, purposeStatus) -> key == purposeStatus.id } &&
        vendors.all { (key, vendorStatus) -> key == vendorStatus.id }
}

internal fun CurrentUserStatus.toGcmStatus(): GcmStatus {
    return GcmStatus(
        purposes,
        vendors,
        consentString
    )
}

internal fun CurrentUserStatus.toUsPrivacyStatus(): UsPrivacyString {
    return UsPrivacyString(
        UsPrivacyString.State(
            UsPrivacyString.State.StateUserStatus(
                purposes,
                vendors
            )
        )
    )
}

internal fun CurrentUserStatus.applyVendorStatuses(vendors: Map<String, CurrentUserStatus.VendorStatus>): CurrentUserStatus {
    // Entries whose key differs from their id are logged and skipped, the same rule hasValidIds
    // checks.
    vendors.forEach { (key, value) ->
        if (key != value.id) {
            Log.e("Vendor status not valid for key $key")
            return@forEach
        }
        // Only enabled is copied, and keys this status does not already hold are ignored. The same
        // receiver is returned for chaining.
        this.vendors[key]?.enabled = value.enabled
    }
    return this
}

internal fun CurrentUserStatus.applyPurposeStatuses(purposes: Map<String, CurrentUserStatus.PurposeStatus>): CurrentUserStatus {
    // Same rules as applyVendorStatuses, applied to purposes.
    purposes.forEach { (key, value) ->
        if (key != value.id) {
            Log.e("Purpose status not valid for key $key")
            return@forEach
        }
        this.purposes[key]?.enabled = value.enabled
    }
    return this
}
