/*
 * Holds purpose and vendor sets split four ways each, by consent or legitimate interest and by
 * enabled or disabled, as read-only data.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor

internal data class UserStatusResponse(
    val enabledConsentPurposes: Set<InternalPurpose>,
    val disabledConsentPurposes: Set<InternalPurpose>,
    val enabledLIPurposes: Set<InternalPurpose>,
    val disabledLIPurposes: Set<InternalPurpose>,
    val enabledConsentVendors: Set<InternalVendor>,
    val disabledConsentVendors: Set<InternalVendor>,
    val enabledLIVendors: Set<InternalVendor>,
    val disabledLIVendors: Set<InternalVendor>
)
