/*
 * Decides whether a stored sync token calls for a new sync by parsing its update time and passing
 * it, with a flag for fully denied consent, to the expiry checker.
 */
package io.didomi.sdk

import io.didomi.sdk.user.sync.model.ResponseConsents
import io.didomi.sdk.user.sync.model.ResponseToken

// True when at least one purpose or vendor is disabled and none is enabled.
internal fun ResponseConsents.isAllDisabled(): Boolean =
    (consentPurposes?.disabled?.isNotEmpty() == true || consentVendors?.disabled?.isNotEmpty() == true)
            && consentPurposes?.enabled?.isEmpty() != false && consentVendors?.enabled?.isEmpty() != false

internal fun ResponseToken?.needsSync(
    appConfiguration: AppConfiguration
): Boolean {
    if (this != null) {
        val date = DateHelper.parseIso(this.updated)
        if (date != null) {
            return ConsentExpiryChecker.isConsentExpired(
                consentDate = date,
                isConsentDenied = this.consents?.isAllDisabled() == true,
                appConfiguration = appConfiguration
            )
        }
    }

    // Reached for a null token or an unparsable update time, so such tokens never request a sync.
    return false
}
