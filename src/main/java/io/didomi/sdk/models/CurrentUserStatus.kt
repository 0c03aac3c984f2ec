/*
 * Holds one user's consent state: identifiers, creation and update timestamps, consent strings,
 * and per-purpose and per-vendor enabled flags keyed by id, mapped to JSON names through Gson
 * annotations. The regulation enum is transient, so its value is serialized through
 * regulationString instead. The two extra constructors fill the rest with defaults. Before
 * shouldUserStatusBeCollected is called, shouldBeCollected must be set, and expirationInDays may
 * be set.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep
import io.didomi.sdk.DateUtils2
import io.didomi.sdk.Regulation
import com.google.gson.annotations.SerializedName

@Keep
data class CurrentUserStatus(
    @SerializedName("user_id")
    val userId: String = "",
    @SerializedName("created")
    val created: String = "",
    @SerializedName("updated")
    val updated: String = "",
    @SerializedName("consent_string")
    val consentString: String = "",
    @SerializedName("addtl_consent")
    val additionalConsent: String = "",
    @SerializedName("didomi_dcs")
    val didomiDcs: String = "",
    @SerializedName("gpp_string")
    val gppString: String = "",
    @Transient
    val regulation: Regulation = Regulation.NONE,
    @SerializedName("purposes")
    val purposes: Map<String, PurposeStatus> = emptyMap(),
    @SerializedName("vendors")
    val vendors: Map<String, VendorStatus> = emptyMap()
) {
    /**
     * Zero turns off the date-based recheck in shouldUserStatusBeCollected. Any other value is the
     * number of days after `updated` at which the status is collected again.
     */
    @Transient
    internal var expirationInDays: Int = 0
    /**
     * While this is null, shouldUserStatusBeCollected throws, so it must be assigned before that
     * call.
     */
    @Transient
    internal var shouldBeCollected: Boolean? = null

    // Internal-only properties (this shouldn't be exposed to any external users of the class)
    @SerializedName("regulation")
    internal val regulationString: String = regulation.value

    @Keep
    data class PurposeStatus(val id: String, var enabled: Boolean = false)

    @Keep
    data class VendorStatus(val id: String, var enabled: Boolean = false)

    /**
     * All strings are empty and regulation is NONE, so once shouldBeCollected is set,
     * shouldUserStatusBeCollected returns false for this object.
     */
    constructor(purposes: Map<String, PurposeStatus> = emptyMap(), vendors: Map<String, VendorStatus> = emptyMap()) : this("", "", "", "", "", "", "", Regulation.NONE, purposes, vendors)

    /**
     * regulationString goes through Regulation.fromValue, and an unrecognized value falls back to
     * GDPR, so "xyz" gives GDPR.
     */
    constructor(purposes: Map<String, PurposeStatus> = emptyMap(), vendors: Map<String, VendorStatus> = emptyMap(), userId: String = "", created: String = "", updated: String = "", consentString: String = "", additionalConsent: String = "", didomiDcs: String = "", regulationString: String = Regulation.GDPR.value, gppString: String = "") :
            this(userId, created, updated, consentString, additionalConsent, didomiDcs, gppString, Regulation.fromValue(regulationString) ?: Regulation.GDPR, purposes, vendors)

    /**
     * The null check runs first, so it throws even when regulation is NONE. Example: with the flag
     * false, expirationInDays 365 and `updated` 400 days ago, it returns true. At 100 days ago it
     * returns false. If the date does not parse, it returns true.
     */
    fun shouldUserStatusBeCollected(): Boolean {
        val localShouldBeCollected =
            this.shouldBeCollected ?: throw IllegalStateException("`CurrentUserStatus.shouldUserStatusBeCollected()` is only available from objects created from the SDK")
        if (regulation == Regulation.NONE) {
            return false
        }
        if (localShouldBeCollected != true && expirationInDays != 0) {
            return DateUtils2.parseIso(updated)?.let { date ->
                // If the number of days since last update is superior or equal to the expected value, it should be collected again
                // Otherwise, no need to collect.
                DateUtils2.daysSince(date) >= expirationInDays
            } ?: true
            // Unable to parse the date: it should be collected
        }
        return localShouldBeCollected
    }
}
