package io.didomi.sdk.consent

import androidx.annotation.Keep
import io.didomi.sdk.ConsentRepository
import io.didomi.sdk.Log
import io.didomi.sdk.PerformanceMetricsReporter
import io.didomi.sdk.UserStatusMethod
import io.didomi.sdk.UserStatusRepository
import io.didomi.sdk.VendorPurposeManager
import io.didomi.sdk.applyPurposeStatuses
import io.didomi.sdk.applyVendorStatuses
import io.didomi.sdk.models.CurrentUserStatus
import io.didomi.sdk.toUserStatus

/**
 * A transaction representing a user status change.
 * All changes are grouped and saved together when calling [commit].
 */
@Keep
class CurrentUserStatusTransaction internal constructor(
    private val consentRepository: ConsentRepository,
    private val userStatusRepository: UserStatusRepository,
    private val metricsApiEventsRepository: PerformanceMetricsReporter,
    vendorRepository: VendorPurposeManager
) {

    /** List of purpose updates to apply */
    private val purposes = mutableMapOf<String, CurrentUserStatus.PurposeStatus>()

    /** List of vendor updates to apply */
    private val vendors = mutableMapOf<String, CurrentUserStatus.VendorStatus>()

    /** The list of purpose IDs required by the Notice Config */
    private val requiredPurposeIds = vendorRepository.purposeIds2

    /** The list of vendor DIDomi IDs required by the Notice Config */
    private val requiredVendorDidomiIds: List<String> =
        vendorRepository.getVendors().map { it.didomiId ?: it.id }

    /**
     * Unknown IDs are only logged and never thrown, so a call chain goes on and the item is left
     * out of the commit.
     */
    private fun logInvalidItem(method: String, itemType: String, itemId: String) {
        Log.e(
            "Ignored $method update for $itemType id \"$itemId\", " +
                "as it is not part of the required ${itemType}s of the Notice Config."
        )
    }

    /**
     * Commits the changes to the consent status.
     */
    fun commit(): Boolean {
        // Usage is reported before any work, so commits that save nothing are counted too.
        metricsApiEventsRepository.reportUsage(UserStatusMethod.COMMIT_CURRENT_USER_STATUS_TRANSACTION)

        // Pending updates are applied to the status read at commit time, not at construction.
        val status = userStatusRepository.getCurrentUserStatus()
        status.applyPurposeStatuses(purposes).applyVendorStatuses(vendors)

        // When toUserStatus yields null nothing is saved and commit returns false. Otherwise the
        // result of saveConsentSelection is returned.
        return userStatusRepository.toUserStatus(status)?.let { userStatus ->
            consentRepository.saveConsentSelection(
                userStatus.enabledConsentPurposes,
                userStatus.disabledConsentPurposes,
                userStatus.enabledLIPurposes,
                userStatus.disabledLIPurposes,
                userStatus.enabledConsentVendors,
                userStatus.disabledConsentVendors,
                userStatus.enabledLIVendors,
                userStatus.disabledLIVendors,
                null,
                true,
                eventAction = "external"
            )
        } ?: false
    }

    /**
     * Enable the consent for the specified purpose ID.
     */
    fun enablePurpose(purposeId: String): CurrentUserStatusTransaction {
        // requiredPurposeIds is read once when the transaction is built. Updates are keyed by ID,
        // so the last call wins: enable then disable of the same purpose leaves it disabled.
        if (purposeId in requiredPurposeIds) {
            purposes[purposeId] = CurrentUserStatus.PurposeStatus(purposeId, true)
        } else {
            logInvalidItem(method = "enablePurpose", itemType = "purpose", itemId = purposeId)
        }
        return this
    }

    /**
     * Enable the consent for the specified purpose IDs.
     */
    fun enablePurposes(vararg purposeIds: String): CurrentUserStatusTransaction {
        // Each ID is checked on its own, so invalid ones are skipped without stopping the rest. An
        // empty call changes nothing.
        purposeIds.forEach { purposeId ->
            enablePurpose(purposeId = purposeId)
        }
        return this
    }

    /**
     * Disable the consent for the specified purpose.
     */
    fun disablePurpose(purposeId: String): CurrentUserStatusTransaction {
        if (purposeId in requiredPurposeIds) {
            purposes[purposeId] = CurrentUserStatus.PurposeStatus(purposeId, false)
        } else {
            logInvalidItem(method = "disablePurpose", itemType = "purpose", itemId = purposeId)
        }
        return this
    }

    /**
     * Disable the consent for the specified purposes.
     */
    fun disablePurposes(vararg purposeIds: String): CurrentUserStatusTransaction {
        purposeIds.forEach { purposeId ->
            disablePurpose(purposeId = purposeId)
        }
        return this
    }

    /**
     * Enable the consent for the specified vendor.
     * @param vendorId is the vendor DIDOMI id.
     */
    fun enableVendor(vendorId: String): CurrentUserStatusTransaction {
        // Matched against didomiId, or id when didomiId is null, as collected at construction.
        // Calling again for the same vendor replaces the earlier entry.
        if (vendorId in requiredVendorDidomiIds) {
            vendors[vendorId] = CurrentUserStatus.VendorStatus(vendorId, true)
        } else {
            logInvalidItem(method = "enableVendor", itemType = "vendor", itemId = vendorId)
        }
        return this
    }

    /**
     * Enable the consent for the specified vendors.
     * @param vendorIds are vendor DIDOMI ids.
     */
    fun enableVendors(vararg vendorIds: String): CurrentUserStatusTransaction {
        vendorIds.forEach { vendorId ->
            enableVendor(vendorId = vendorId)
        }
        return this
    }

    /**
     * Disable the consent for the specified vendor.
     * @param vendorId is the vendor DIDOMI id.
     */
    fun disableVendor(vendorId: String): CurrentUserStatusTransaction {
        // Shares the vendors map with enableVendor, so whichever of the two was called last for an
        // ID is what gets committed.
        if (vendorId in requiredVendorDidomiIds) {
            vendors[vendorId] = CurrentUserStatus.VendorStatus(vendorId, false)
        } else {
            logInvalidItem(method = "disableVendor", itemType = "vendor", itemId = vendorId)
        }
        return this
    }

    /**
     * Disable the consent for the specified vendors.
     * @param vendorIds are vendor DIDOMI ids.
     */
    fun disableVendors(vararg vendorIds: String): CurrentUserStatusTransaction {
        vendorIds.forEach { vendorId ->
            disableVendor(vendorId = vendorId)
        }
        return this
    }
}
