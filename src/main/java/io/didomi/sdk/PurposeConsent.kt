/*
 * Adds helpers to ConsentStateHolder for loading a consent token together with the vendor
 * repository's non-essential consent and legitimate interest purposes, and for checking whether a
 * purpose is enabled.
 */
package io.didomi.sdk

import io.didomi.sdk.consent.model.ConsentToken

internal fun ConsentStateHolder.applyConsentToken(consentToken: ConsentToken, vendorRepository: VendorRepository) {
    load(consentToken, vendorRepository.consentNotEssentialPurposes, vendorRepository.legIntNotEssentialPurposes)
}

internal fun ConsentStateHolder.isPurposeEnabled(purposeId: String): Boolean {
    // A purpose counts as enabled if it has consent or legitimate interest; for example, a purpose
    // found only in enabledLegitimatePurposes returns true.
    return hasConsentForPurpose(purposeId) || hasLegitimateInterest(purposeId)
}

private fun ConsentStateHolder.hasLegitimateInterest(purposeId: String): Boolean =
    enabledLegitimatePurposes.containsPurposeId(purposeId)

internal fun ConsentStateHolder.hasConsentForPurpose(purposeId: String): Boolean {
    return enabledPurposes.containsPurposeId(purposeId)
}
