/*
 * Holds one vendor as parsed by Gson from JSON, where list fields also accept an alternate key
 * such as "purposes" for "purposeIds". Every constructor parameter has a default, so keys missing
 * from the JSON keep those defaults. Fields marked transient are skipped by Gson and are filled in
 * by other code after parsing. Device storage disclosure state has to be marked complete through
 * the setter, unless the vendor has no disclosure URL.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.NamespaceProvider
import io.didomi.sdk.Vendor

/**
 * Keeps the class through code shrinking so Gson can still reach its fields by reflection.
 */
@Keep
internal data class InternalVendor(
    @SerializedName("id") var id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("policyUrl") val privacyPolicyUrl: String? = null,
    @SerializedName("namespace") var namespace: String = "",
    @SerializedName("namespaces") override var namespaces: Vendor.Namespaces? = null,
    @SerializedName(value = "purposeIds", alternate = ["purposes"]) var purposeIds: List<String> = arrayListOf(),
    @SerializedName(value = "legIntPurposeIds", alternate = ["legIntPurposes"]) var legIntPurposeIds: List<String> = arrayListOf(),
    @SerializedName("iabId") var iabId: String? = null,
    @SerializedName(value = "flexiblePurposeIds", alternate = ["flexiblePurposes"]) var flexiblePurposeIds: List<String> = emptyList(),
    @SerializedName(value = "specialPurposeIds", alternate = ["specialPurposes"]) val specialPurposeIds: List<String> = emptyList(),
    @SerializedName(value = "featureIds", alternate = ["features"]) val featureIds: List<String> = emptyList(),
    @SerializedName(value = "specialFeatureIds", alternate = ["specialFeatures"]) var specialFeatureIds: List<String> = emptyList(),
    @SerializedName("cookieMaxAgeSeconds") val cookieMaxAgeSeconds: Long? = null,
    @SerializedName("usesNonCookieAccess") val usesNonCookieAccess: Boolean = false,
    @SerializedName("deviceStorageDisclosureUrl") val deviceStorageDisclosureUrl: String? = null,
    @SerializedName("dataDeclaration") val dataDeclaration: Set<String>? = null,
    @SerializedName("dataRetention") val dataRetention: DataRetention? = null,
    @SerializedName("urls") val urls: List<Vendor.Url>? = null,
    @SerializedName("didomiId") val didomiId: String? = null,
    @SerializedName("deletedDate") val deletedDate: String? = null,
    @Transient var essentialPurposeIds: List<String> = arrayListOf(),
    @Transient var isFirstParty: Boolean = false

) : NamespaceProvider {

    // Not read from JSON; it is attached after parsing, presumably once the disclosure URL has
    // been loaded.
    @Transient
    var deviceStorageDisclosures: DeviceStorageDisclosures? = null

    // Starts false, and is read only through isDeviceStorageDisclosureComplete.
    @Transient
    private var deviceStorageDisclosureComplete = false

    // True only if some URL has a non-blank legIntClaim; null or empty urls give false, so [" ",
    // "x"] gives true.
    val hasLegIntClaim: Boolean
        get() = urls?.takeIf { it.isNotEmpty() }?.any { it.legIntClaim?.isNullOrBlank()?.not() == true } ?: false

    // Complete when there is no disclosure URL to load, or once it has been marked as complete
    fun isDeviceStorageDisclosureComplete() =
        this.deviceStorageDisclosureUrl == null || deviceStorageDisclosureComplete

    // Setting false again only matters while deviceStorageDisclosureUrl is non-null.
    fun setDeviceStorageDisclosureComplete(value: Boolean) {
        deviceStorageDisclosureComplete = value
    }

    // Either the legacy namespace string "iab" or an iab2 entry in namespaces is enough.
    fun isIabVendor() = namespace == "iab" || namespaces?.iab2 != null

    // Retention numbers are kept as given: a standard value plus maps keyed by purpose and special
    // purpose ids.
    data class DataRetention(
        @SerializedName("stdRetention") val stdRetention: Int? = null,
        @SerializedName("purposes") val purposes: Map<String, Int>? = null,
        @SerializedName("specialPurposes") val specialPurposes: Map<String, Int>? = null,
    )
}
