package unnamed

import se.synenia.prenly.domain.consentmanagement.model.ConsentManagementReport

/**
 * The app's base host and the consent report for it; either is null when not known.
 */
data class AdConsentData(
    val hostAndUrl: HostAndUrl?,
    val report: ConsentManagementReport?,
)
