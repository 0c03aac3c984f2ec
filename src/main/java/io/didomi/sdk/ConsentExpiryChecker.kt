package io.didomi.sdk

import java.util.Date

/**
 * Computing if consent should be considered expired or not
 */
internal object ConsentExpiryChecker {

    internal fun isConsentExpired(consentDate: Date, isConsentDenied: Boolean, appConfiguration: ConsentConfig): Boolean {
        val consentDateThresholdDate = appConfiguration.user.expirationDate
        if (consentDateThresholdDate != null && consentDate.before(consentDateThresholdDate)) {
            // Consent date is before threshold date
            return true
        }
        val consentAgeSeconds =
            (DateUtils2.nowInMillis() - consentDate.time) / 1000
        if (consentAgeSeconds > appConfiguration.app.consentExpiryInSecondsForAllUsers) {
            // Consent date is too old
            return true
        }
        val consentExpiryDeniedUsers = appConfiguration.app.consentExpiryInSeconds
        // Applies only when consentExpiryInSeconds is positive and strictly less than the age, so
        // 0 or less disables it. With 100, an age of 101 expires and 100 does not.
        if (consentExpiryDeniedUsers in 1..<consentAgeSeconds && isConsentDenied) {
            return true
        }
        return false
    }
}
