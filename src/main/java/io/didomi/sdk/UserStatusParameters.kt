package io.didomi.sdk

import io.didomi.sdk.user.sync.model.ResponseConsents

/**
 * Every id set defaults to empty rather than null, so a default instance lists no enabled or
 * disabled purposes or vendors.
 */
data class UserStatusParameters(
    val enabledConsentPurposeIds: Set<String>? = emptySet(),
    val disabledConsentPurposeIds: Set<String>? = emptySet(),
    val enabledLIPurposeIds: Set<String>? = emptySet(),
    val disabledLIPurposeIds: Set<String>? = emptySet(),
    val enabledConsentVendorIds: Set<String>? = emptySet(),
    val disabledConsentVendorIds: Set<String>? = emptySet(),
    val enabledLIVendorIds: Set<String>? = emptySet(),
    val disabledLIVendorIds: Set<String>? = emptySet(),
    val sendAPIEvent: Boolean = false,
    val eventAction: String? = null,
    val tcfCs: String? = null,
) {
    companion object {
        fun fromSyncConsents(
            syncConsents: ResponseConsents?,
            tcfCs: String?
        ): UserStatusParameters {
            // A null syncConsents gives an all-default instance, and the passed tcfCs is dropped
            // with it.
            return syncConsents?.let {
                // orEmpty turns a missing set into an empty one. sendAPIEvent stays false and
                // eventAction stays null.
                UserStatusParameters(
                    enabledConsentPurposeIds = it.enabledConsentPurposeIds().orEmpty(),
                    disabledConsentPurposeIds = it.disabledConsentPurposeIds().orEmpty(),
                    enabledLIPurposeIds = it.enabledLIPurposeIds().orEmpty(),
                    disabledLIPurposeIds = it.disabledLIPurposeIds().orEmpty(),
                    enabledConsentVendorIds = it.enabledConsentVendorIds().orEmpty(),
                    disabledConsentVendorIds = it.disabledConsentVendorIds().orEmpty(),
                    enabledLIVendorIds = it.enabledLIVendorIds().orEmpty(),
                    disabledLIVendorIds = it.disabledLIVendorIds().orEmpty(),
                    tcfCs = tcfCs
                )
            } ?: UserStatusParameters()
        }
    }
}
