/*
 * Groups user choices into eight nullable id sets, one per mix of purpose or vendor, consent or
 * legitimate interest, and enabled or disabled, plus an event flag, an action name and a tcfCs
 * string. The companion builds an instance from a sync response.
 */
package io.didomi.sdk

import io.didomi.sdk.user.sync.model.ResponseConsents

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
        /**
         * sendAPIEvent and eventAction always keep their defaults here. Duplicate ids collapse
         * when each list becomes a set.
         */
        fun fromSyncConsents(
            syncConsents: ResponseConsents?,
            tcfCs: String?
        ): UserStatusParameters {
            // A null response gives all defaults, so the passed tcfCs is dropped and stays null.
            return syncConsents?.let {
                // A missing group or list becomes an empty set through orEmpty, never null.
                UserStatusParameters(
                    enabledConsentPurposeIds = it.consentPurposes?.enabled.orEmpty().toSet(),
                    disabledConsentPurposeIds = it.consentPurposes?.disabled.orEmpty().toSet(),
                    enabledLIPurposeIds = it.liPurposes?.enabled.orEmpty().toSet(),
                    disabledLIPurposeIds = it.liPurposes?.disabled.orEmpty().toSet(),
                    enabledConsentVendorIds = it.consentVendors?.enabled.orEmpty().toSet(),
                    disabledConsentVendorIds = it.consentVendors?.disabled.orEmpty().toSet(),
                    enabledLIVendorIds = it.liVendors?.enabled.orEmpty().toSet(),
                    disabledLIVendorIds = it.liVendors?.disabled.orEmpty().toSet(),
                    tcfCs = tcfCs
                )
            } ?: UserStatusParameters()
        }
    }
}
