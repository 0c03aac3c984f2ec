/*
 * Writes TCF v2 consent data to SharedPreferences under IABTCF_ keys. saveParameters builds
 * special-feature, purpose, legitimate-interest, vendor and publisher ID lists from the consent
 * token. It then either uses a TC string supplied in the parameters or encodes one from those
 * lists with the IAB encoder, and stores that string along with bit strings sized by fixed counts
 * or by the vendor list's vendor count. onPreferencesSaved deletes leftover IABConsent_ keys,
 * saveGdprApplies writes the GDPR flag only when it changes, and readTcfString returns the stored
 * string.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.core.content.edit
import com.iabtcf.encoder.PublisherRestrictionEntry
import com.iabtcf.encoder.TCStringEncoder
import java.util.Date
import java.util.Locale

internal class TcfV2Preferences : CmpPreferencesWriter {

    override val version: Int = 2

    /**
     * Passed to the encoder builder as the TC string version.
     */
    private val encoderVersion = 2
    private val consentScreen = 0
    /**
     * Lengths of the special-feature and purpose bit strings; toBitString leaves out any ID above
     * these.
     */
    private val specialFeaturesCount = 12
    private val purposesCount = 24

    init {
        Log.d("Enabling support for TCFv2")
    }

    @SuppressLint("UseKtx")
    override fun saveCmpSettings(configurationRepository: ConfigLoader, sharedPreferences: SharedPreferences) {
        // Only delegates to the CmpPreferencesWriter default implementation.
        super.saveCmpSettings(configurationRepository, sharedPreferences)
    }

    override fun onPreferencesSaved(sharedPreferences: SharedPreferences) {
        // Remove the IABConsent_* preferences if present
        val keys = listOf(
            "IABConsent_ConsentString",
            "IABConsent_CMPPresent",
            "IABConsent_ParsedPurposeConsents",
            "IABConsent_ParsedVendorConsents",
            "IABConsent_SubjectToGDPR"
        )

        // Only keys that are actually present are removed, so no edit is made when none of them
        // exist.
        val keysToBeDeleted = keys.filter { sharedPreferences.contains(it) }

        if (keysToBeDeleted.isNotEmpty()) {
            // edit without commit = true applies the removal asynchronously.
            sharedPreferences.edit {
                keysToBeDeleted.forEach { key ->
                    remove(key)
                }
            }
        }
    }

    /**
     * The update time fills both created and lastUpdated, cmpVersion is fixed at 1, and the string
     * is marked as service-specific, with no non-standard stacks and no purpose-one treatment. The
     * caller supplies the first argument as the cmpId written into the string.
     */
    private fun buildTcStringEncoder(
        cmpId: Int,
        lastUpdate: Date,
        consentLanguage: String,
        vendorListVersion: Int,
        tcfPolicyVersion: Int,
        specialFeaturesOptIns: List<Int>,
        purposesConsent: List<Int>,
        purposesLITransparency: List<Int>,
        vendorsConsent: List<Int>,
        vendorsLI: List<Int>,
        publisherRestrictionEntries: List<PublisherRestrictionEntry>,
        publisherCountry: String,
        publisherPurposesConsent: List<Int>,
        publisherPurposesLITransparency: List<Int>,
        customPublisherPurposesConsent: List<Int>,
        customPublisherPurposesLITransparency: List<Int>,
        disclosedVendors: List<Int>
    ): TCStringEncoder.Builder {
        return TCStringEncoder.newBuilder()
            .version(encoderVersion)
            .created(lastUpdate.toInstant())
            .lastUpdated(lastUpdate.toInstant())
            .cmpId(cmpId)
            .cmpVersion(1)
            .consentScreen(consentScreen)
            .consentLanguage(consentLanguage)
            .vendorListVersion(vendorListVersion)
            .tcfPolicyVersion(tcfPolicyVersion)
            .isServiceSpecific(true)
            .useNonStandardStacks(false)
            .purposeOneTreatment(false)
            .publisherCC(publisherCountry)
            .addSpecialFeatureOptIns(specialFeaturesOptIns.asIntIterable())
            .addPurposesConsent(purposesConsent.asIntIterable())
            .addPurposesLITransparency(purposesLITransparency.asIntIterable())
            .addVendorConsent(vendorsConsent.asIntIterable())
            .addVendorLegitimateInterest(vendorsLI.asIntIterable())
            .addPublisherRestrictionEntry(publisherRestrictionEntries)
            .addPubPurposesConsent(publisherPurposesConsent.asIntIterable())
            .addPubPurposesLITransparency(publisherPurposesLITransparency.asIntIterable())
            .addCustomPurposesConsent(customPublisherPurposesConsent.asIntIterable())
            .addCustomPurposesLITransparency(customPublisherPurposesLITransparency.asIntIterable())
            .addDisclosedVendors(disclosedVendors.asIntIterable())
    }

    /**
     * Serialize the [ids] values into a bit string of length [maxCapacity], where each bit
     * position i (starting at 1) is 1 if and only if i is a member of the serialized integer list
     */
    fun toBitString(ids: List<Int>, maxCapacity: Int): String {
        // Each position from 1 to maxCapacity is checked with contains, so cost grows with
        // maxCapacity times the size of ids. For example, ids [2, 30] with maxCapacity 4 gives
        // "0100": 30 is out of range, IDs of 0 or less never appear, duplicates have no effect,
        // and a maxCapacity of 0 or less gives an empty string.
        return (1..maxCapacity).joinToString(separator = "") { index ->
            if (ids.contains(index)) "1" else "0"
        }
    }

    override fun saveParameters(
        sharedPreferences: SharedPreferences,
        parameters: SaveParameters
    ) {
        // When true, enabled purposes and special features whose iabConsentRequired is false are
        // left out of the consent lists, and legitimate-interest purposes whose iabLiRequired is
        // false are left out of the LI list. It also decides which non-standard flag key is
        // written.
        val enableConsentV2 = parameters.configuration.isTcfV2Plus
        // Holds the configured CMP ID, or 7 when none is set; the same value goes to the encoder
        // as cmpId and to putCmpId.
        val storageDurationDays = parameters.configuration.app.vendors.iab.cmpId ?: 7

        // Filter the special features that are enabled
        val specialFeatureIds = parameters.consentToken.enabledPurposes.values
            .filterNot {
                (enableConsentV2 && !it.iabConsentRequired) || !it.isSpecialFeature
            }.parseIabIds()

        // Filter the purposes that are enabled
        val purposeIds = parameters.consentToken.enabledPurposes.values
            .filterNot {
                (enableConsentV2 && !it.iabConsentRequired) || it.isSpecialFeature
            }.parseIabIds()

        // Filter the purposes that are enabled with legitimate interest
        val legIntPurposeIds = parameters.consentToken.enabledLegitimatePurposes.values
            .filter {
                // A purpose is kept when TCF v2+ is off, or when it requires IAB legitimate
                // interest; with v2+ on, a purpose with iabLiRequired false is dropped.
                !(enableConsentV2 && !it.iabLiRequired)
            }.parseIabIds()

        // Get all IDs of enabled vendors
        val vendorIds = parameters.consentToken.enabledVendors.values.parseVendorIds()

        // Extra vendors to add to the vendors with legitimate interest
        val alwaysEnabledLegIntVendors = if (parameters.consentToken.hasNoEnabledChoicesExceptLegitimate()) {
            // When the token has no enabled choices besides legitimate interest, only extra
            // vendors with no purpose IDs are added. For example, of extra vendors A (no purposes)
            // and B (purpose 2), only A is added.
            parameters.additionalLegIntVendors.filter { it.purposeIds.isEmpty() }
        } else {
            // Otherwise every extra vendor joins the legitimate-interest vendor list.
            parameters.additionalLegIntVendors
        }

        // Get all IDs of enabled vendors with legitimate interest
        val legIntVendorIds = (parameters.consentToken.enabledLegitimateVendors.values + alwaysEnabledLegIntVendors)
            .parseVendorIds()

        // Restrictions on special features, or with no TC-string vendor IDs, produce no entry.
        val publisherRestrictions =
            toPublisherRestrictionEntries(parameters.publisherRestrictions)

        // Used both in the encoded string and as IABTCF_PublisherCC, so the two agree.
        val publisherCountry = parameters.configuration.publisherCountryCode

        val publisherPurposeConsent =
            parameters.consentToken.enabledPurposes.values
                .filter { it.isFirstPartyConsent }
                .parseIabIds()
        val publisherPurposeLI =
            parameters.consentToken.enabledLegitimatePurposes.values
                .filter { it.isFirstPartyLi }
                .parseIabIds()

        // The same first-party consent purposes feed two lists: the standard publisher list by IAB
        // ID, and the custom publisher list by publisher namespace ID. The LI lists below follow
        // the same pattern.
        val customPublisherPurposeConsent =
            parameters.consentToken.enabledPurposes.values
                .filter { it.isFirstPartyConsent }
                .getPublisherNamespaceIds()
        val customPublisherPurposeLI =
            parameters.consentToken.enabledLegitimatePurposes.values
                .filter { it.isFirstPartyLi }
                .getPublisherNamespaceIds()

        val disclosedVendors = parameters.disclosedVendors.parseVendorIds()

        // A TC string already provided in the parameters is stored as it is and no encoder is
        // built; the derived lists are then used only for the bit strings below. The language is
        // cut to its first two characters and uppercased with Locale.ENGLISH, so "fr-CA" becomes
        // "FR" whatever the device locale.
        val tcString = parameters.tcString ?: buildTcStringEncoder(
            storageDurationDays,
            parameters.consentToken.updated,
            consentLanguage = parameters.language.take(2).uppercase(Locale.ENGLISH),
            vendorListVersion = parameters.vendorList.version,
            tcfPolicyVersion = parameters.vendorList.tcfPolicyVersion,
            specialFeaturesOptIns = specialFeatureIds,
            purposesConsent = purposeIds,
            purposesLITransparency = legIntPurposeIds,
            vendorsConsent = vendorIds,
            vendorsLI = legIntVendorIds,
            publisherRestrictionEntries = publisherRestrictions,
            publisherCountry = publisherCountry,
            publisherPurposesConsent = publisherPurposeConsent,
            publisherPurposesLITransparency = publisherPurposeLI,
            customPublisherPurposesConsent = customPublisherPurposeConsent,
            customPublisherPurposesLITransparency = customPublisherPurposeLI,
            disclosedVendors = disclosedVendors
        ).encode()

        // All keys are written in one batch that is applied asynchronously.
        sharedPreferences.edit(commit = false) {
            // String representation of the consent string
            putString("IABTCF_TCString", tcString)

            // Writes the same CMP ID value that was passed to the encoder.
            CmpPreferencesWriter.putCmpId(this, storageDurationDays)

            // Integer representation of the TCF Policy Version.
            putInt("IABTCF_PolicyVersion", parameters.vendorList.tcfPolicyVersion)

            // Publisher country code
            putString("IABTCF_PublisherCC", publisherCountry)

            // Purpose one treatment flag
            putInt("IABTCF_PurposeOneTreatment", 0)

            // Non-standard texts flag or non-standard stacks flag
            if (enableConsentV2) {
                // Only one of the two non-standard flags is written, depending on TCF v2+, and the
                // other key keeps whatever value it already had.
                putInt("IABTCF_UseNonStandardTexts", 0)
            } else {
                putInt("IABTCF_UseNonStandardStacks", 0)
            }

            // Bit string of the special feature opt-ins.
            putString("IABTCF_SpecialFeaturesOptIns", toBitString(specialFeatureIds, specialFeaturesCount))

            // Bit mask representing purposes' consent.
            // It is represented in a Bit (0 or 1) string. Can be set to 0 or 1 for each purpose
            // For example if Purposes 1, 3, and 5 are enabled "101010000000000000000000".
            putString("IABTCF_PurposeConsents", toBitString(purposeIds, purposesCount))

            // Legitimate interest disclosures for purposes.
            putString("IABTCF_PurposeLegitimateInterests", toBitString(legIntPurposeIds, purposesCount))

            // Bit string of vendor consents, one position per vendor ID
            putString("IABTCF_VendorConsents", toBitString(vendorIds, parameters.vendorList.vendorCount))

            // Disclosures for vendors related to legitimate interest processing.
            putString("IABTCF_VendorLegitimateInterests", toBitString(legIntVendorIds, parameters.vendorList.vendorCount))

            // Disclosed vendors IDs.
            putString("IABTCF_DisclosedVendors", toBitString(disclosedVendors, parameters.vendorList.vendorCount))
        }
    }

    /**
     * The -1 default never equals 0 or 1, so a missing key always causes a write. Otherwise a
     * write happens only on change; for example, a stored 1 with subjectToGDPR true skips the
     * edit.
     */
    override fun saveGdprApplies(sharedPreferences: SharedPreferences, subjectToGDPR: Boolean) {
        // Store the subjectToGDPR option
        if (sharedPreferences.getInt("IABTCF_gdprApplies", -1) != if (subjectToGDPR) 1 else 0) {
            sharedPreferences.edit {
                putInt("IABTCF_gdprApplies", if (subjectToGDPR) 1 else 0)
            }
        }
    }

    /**
     * Returns null when no TC string has been stored.
     */
    override fun readTcfString(sharedPreferences: SharedPreferences): String? {
        return sharedPreferences.getString("IABTCF_TCString", null)
    }

    /**
     * Each restriction becomes one encoder entry carrying its purpose ID, restriction type and
     * vendors. Restrictions for special features, or with null or empty tcStringVendorIds, map to
     * null and are dropped, so the result can be shorter than the input or empty.
     */
    fun toPublisherRestrictionEntries(publisherRestrictions: List<PublisherRestriction>): List<PublisherRestrictionEntry> {
        return publisherRestrictions.mapNotNull {
            // Copied into a local so the null check below smart-casts it for the isNotEmpty call
            // and the addVendor argument.
            val vendorIds = it.tcStringVendorIds
            if (!it.specialFeature && vendorIds != null && vendorIds.isNotEmpty()) {
                PublisherRestrictionEntry.newBuilder()
                    .purposeId(it.purposeIabId)
                    .restrictionType(it.restrictionType)
                    .addVendor(
                        IntIterables.toIntIterable(vendorIds)
                    )
                    .build()
            } else {
                null
            }
        }
    }
}
