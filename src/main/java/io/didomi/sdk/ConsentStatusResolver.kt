/*
 * Resolves consent and legitimate-interest statuses for purposes and vendors by combining a set of
 * enabled purposes, computed once at construction, with the consent token read from the token
 * repository. At construction, loadPurposes takes the ids returned by filterCustomPurposeIds,
 * keeps the repository purposes whose ids also appear in the configured custom purposes, and
 * passes that set to markEssentialPurposes. Purposes in that set skip the token and are reported
 * ENABLE by both purpose methods, apart from the unknown-id check in getPurposeConsentStatus. The
 * legitimate-interest pair (getPurposeConsentStatus, getVendorConsentStatus) and the consent pair
 * (getPurposeStatus, getVendorStatus) use different token lookups, and each vendor method derives
 * its answer from the matching purpose method.
 */
package io.didomi.sdk

import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.models.InternalPurpose

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class ConsentStatusResolver @Inject constructor(
    configurationRepository: ConfigurationRepository2,
    private val vendorRepository: VendorPurposeManager,
    private val tokenRepository: TokenRepository
) {

    /**
     * Computed once during construction; loadPurposes also marks these purposes essential in the
     * vendor repository, so creating this singleton changes VendorPurposeManager state.
     */
    private val purposes: Set<InternalPurpose> = loadPurposes(
        configurationRepository,
        vendorRepository
    )

    /**
     * Built on first read of enabledPurposeIds; purposes never changes afterwards, so the cached
     * set stays valid.
     */
    private val purposeIds: Lazy<Set<String>> = lazy {
        purposes.map { it.id }.toSet()
    }

    /**
     * Read from the repository on every access, so callers see the current token rather than one
     * captured at construction.
     */
    val consentToken: ConsentToken
        get() = tokenRepository.consentToken

    val enabledPurposeIds: Set<String>
        get() = purposeIds.value

    /**
     * The unknown-purpose check runs first, so an id the repository cannot find is UNKNOWN even if
     * it is in the enabled set; otherwise enabled purposes win over the token's
     * legitimate-interest status.
     */
    fun getPurposeConsentStatus(purposeId: String): ConsentStatus {
        if (vendorRepository.findPurposeById(purposeId) == null) {
            return ConsentStatus.UNKNOWN
        } else if (isPurposeEnabled(purposeId)) {
            return ConsentStatus.ENABLE
        }

        return consentToken.legitimatePurposeStatus(purposeId)
    }

    /**
     * A DISABLE from the token beats everything, even a vendor with only essential purposes.
     * Example: leg-int purposes ["a","b"] where the token disables "b" gives DISABLE; if no
     * purpose is DISABLE, UNKNOWN ones included, the result is ENABLE.
     */
    fun getVendorConsentStatus(vendorId: String): ConsentStatus {
        val vendor = vendorRepository.findVendorById(vendorId) ?: return ConsentStatus.UNKNOWN

        if (consentToken.legitimateVendorStatusById(vendorId) == ConsentStatus.DISABLE) {
            return ConsentStatus.DISABLE
        } else if (vendor.hasOnlyEssentialPurposes) {
            return ConsentStatus.ENABLE
        }

        // find stops at the first disabled purpose; an empty leg-int list yields ENABLE.
        return vendor.legIntPurposeIds.find {
            getPurposeConsentStatus(it) == ConsentStatus.DISABLE
        }?.let {
            ConsentStatus.DISABLE
        } ?: ConsentStatus.ENABLE
    }

    /**
     * Checks only the enabled set; the token is not consulted.
     */
    fun isPurposeEnabled(purposeID: String) = enabledPurposeIds.contains(purposeID)

    /**
     * Returns a vendor's status, based on the consent token and the status of its purposes
     * and special features. The token is not checked in this method
     */
    fun getVendorStatus(vendorId: String): ConsentStatus {
        val vendor = vendorRepository.findVendorById(vendorId) ?: return ConsentStatus.UNKNOWN

        // Unlike getVendorConsentStatus, the essential-only check comes before the token, so such
        // a vendor is ENABLE whatever the token says.
        if (vendor.hasOnlyEssentialPurposes) {
            return ConsentStatus.ENABLE
        }

        // Any token value other than ENABLE, UNKNOWN included, disables the vendor.
        if (consentToken.vendorStatusById(vendorId) != ConsentStatus.ENABLE) {
            return ConsentStatus.DISABLE
        }

        vendor.purposeIds.forEach {
            if (getPurposeStatus(it) != ConsentStatus.ENABLE) {
                return ConsentStatus.DISABLE
            }
        }

        // Special features are stored as IAB ids and are matched to a special-feature purpose by
        // iabId; ids with no matching purpose are skipped and do not disable the vendor.
        vendor.specialFeatureIds.forEach { iabId ->
            val purpose = vendorRepository.allPurposes.firstOrNull {
                it.isSpecialFeature && it.iabId == iabId
            }

            if (purpose != null) {
                if (getPurposeStatus(purpose.id) != ConsentStatus.ENABLE) {
                    return ConsentStatus.DISABLE
                }
            }
        }

        return ConsentStatus.ENABLE
    }

    /**
     * Returns a purpose's status, based on the enabled purposes and the consent token.
     * The token is not checked in this method
     */
    fun getPurposeStatus(purposeId: String): ConsentStatus {
        // First, check whether the purpose is one of the enabled purposes
        if (isPurposeEnabled(purposeId)) {
            return ConsentStatus.ENABLE
        }

        // Uses the token's consent status, not the legitimate-interest status used by
        // getPurposeConsentStatus.
        return consentToken.purposeStatus(purposeId)
    }

    companion object {
        private fun loadPurposes(
            configurationRepository: ConfigurationRepository2,
            vendorRepository: VendorPurposeManager
        ): Set<InternalPurpose> {
            val purposeIds =
                configurationRepository.loadedAppConfig.app.filterCustomPurposeIds().toSet()

            // Returning here also skips markEssentialPurposes, so nothing is marked when no ids
            // pass the filter.
            if (purposeIds.isEmpty()) {
                // no custom purposes
                return emptySet()
            }

            // A purpose is kept only when its id is in both lists. Example: filtered ids {"a","b"}
            // and custom purposes ["b","c"] keep only "b".
            val customPurposeIds = configurationRepository.loadedAppConfig.app.customPurposes.map { it.id }

            // Keep the purposes whose ids are both in the filtered ids and in the configured custom purposes
            return vendorRepository.allPurposes
                .filter { purpose ->
                    purposeIds.contains(purpose.id) && customPurposeIds.contains(purpose.id)
                }
                .toSet()
                .also { enabledCustomPurposes ->
                    vendorRepository.markEssentialPurposes(enabledCustomPurposes)
                }
        }
    }
}
