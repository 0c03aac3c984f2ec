/*
 * Holds one vendor entry read from configuration JSON through Gson's SerializedName mappings, with
 * nested types for namespaces, data retention and per-language URLs. Every constructor parameter
 * has a default, so Kotlin also generates a no-argument constructor, and keys left out of the JSON
 * keep their defaults. The party type arrives as a raw string that PartyType.fromValue maps to an
 * enum. essentialPurposeIds is Transient, so Gson neither reads nor writes it, and it must be
 * passed in when the object is built.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName
import java.util.Locale

data class ConfigVendor(
    // Normal vendor properties
    @SerializedName("id") val id: String? = null,
    @SerializedName("iabId") val iabId: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("policyUrl") val privacyPolicyUrl: String? = null,
    @SerializedName("namespace") val namespace: String? = null,
    @SerializedName("namespaces") val namespaces: Namespaces? = null,
    @SerializedName(value = "purposes", alternate = ["purposeIds"]) val purposeIds: List<String>? = null,
    @SerializedName(value = "flexiblePurposes") val flexiblePurposeIds: List<String>? = null,
    @SerializedName(value = "specialPurposes") val specialPurposeIds: List<String>? = null,
    @SerializedName(value = "legIntPurposes", alternate = ["legIntPurposeIds"]) val legIntPurposeIds: List<String>? = null,
    @SerializedName("features") val featureIds: List<String>? = null,
    @SerializedName("specialFeatures") val specialFeatureIds: List<String>? = null,
    @SerializedName("cookieMaxAgeSeconds") val cookieMaxAgeSeconds: Long? = null,
    @SerializedName("usesNonCookieAccess") val usesNonCookieAccess: Boolean? = null,
    @SerializedName("deviceStorageDisclosureUrl") val deviceStorageDisclosureUrl: String? = null,
    @SerializedName("dataDeclaration") val dataDeclaration: Set<String>? = null,
    @SerializedName("dataRetention") val dataRetention: DataRetention? = null,

    @SerializedName("urls") val urls: List<Url>? = null,
    @SerializedName("didomiId") val didomiId: String? = null,
    @SerializedName("deletedDate") val deletedDate: String? = null,
    // Add default value for type (when it is missing - which is OK)
    @SerializedName("type") val typeAsString: String = PartyType.THIRD_PARTY.value,

    // Special property that will be added to store the list of essential purposes at the Vendor level
    @Transient val essentialPurposeIds: List<String>? = null
) {

    // Holds namespace identifiers. Because num overrides the NumberProvider property, code written
    // against that interface can read the number without knowing this class.
    data class Namespaces(
        @SerializedName("iab2") val iab2: String? = null,
        @SerializedName("num") override val num: Int? = null
    ) : NumberProvider

    // Each map links an id to an integer value. The maps and stdRetention stay null when the JSON
    // leaves them out.
    data class DataRetention(
        @SerializedName("stdRetention") val stdRetention: Int? = null,
        @SerializedName("purposes") val purposes: Map<String, Int>? = null,
        @SerializedName("specialPurposes") val specialPurposes: Map<String, Int>? = null
    )

    data class Url(
        @SerializedName("langId") val langId: String? = null,
        @SerializedName("privacy") val privacy: String? = null,
        @SerializedName("legIntClaim") val legIntClaim: String? = null
    )

    enum class PartyType(val value: String) {
        FIRST_PARTY("1st_party"),
        THIRD_PARTY("3rd_party");

        companion object {
            /**
             * Matching lowercases under Locale.ENGLISH, so the result does not depend on the
             * device locale. For example, "1ST_Party" becomes "1st_party" and gives FIRST_PARTY,
             * while any other text, such as "partner", falls through to THIRD_PARTY.
             */
            fun fromValue(value: String): PartyType {
                return when (value.lowercase(Locale.ENGLISH)) {
                    FIRST_PARTY.value -> FIRST_PARTY
                    else -> THIRD_PARTY // Defaults to THIRD_PARTY
                }
            }
        }
    }
}
