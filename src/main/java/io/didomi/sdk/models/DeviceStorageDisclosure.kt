package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * An object corresponding to a single declaration of device storage activity.
 *
 * @param identifier Name of the cookie or device storage mechanism.
 * @param type Type of device storage mechanism used.
 * @param maxAgeSeconds Retention period of the identifier or device storage
 * mechanism, expressed in seconds.
 * @param domain Domain of the device storage mechanism.
 * @param purposes List of purposes for which user data is processed.
 * @param didomiPurposes List of Didomi purposes for which user data is
 * processed.
 * @param specialPurposes List of special purposes, for which user data is
 * processed.
 * @param optOut Opt-out flag of the disclosure.
 */
@Keep
internal data class DeviceStorageDisclosure(
    @SerializedName("identifier") val identifier: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("maxAgeSeconds") val maxAgeSeconds: Long?,
    @SerializedName("domain") val domain: String?,
    @SerializedName("purposes") val purposes: List<String>?,
    @SerializedName("didomiPurposes") val didomiPurposes: List<String>?,
    @SerializedName("specialPurposes") val specialPurposes: List<String>?,
    @SerializedName("optOut") val optOut: Boolean? = null
) {
    /**
     * Validate the completeness of the object. For example, determine if any required fields are missing.
     */
    fun isValid(): Boolean {
        // Only identifier and type are required. Every other field may be null, so a disclosure
        // with no maxAgeSeconds, domain or purposes still counts as valid.
        return identifier != null && type != null
    }
}
