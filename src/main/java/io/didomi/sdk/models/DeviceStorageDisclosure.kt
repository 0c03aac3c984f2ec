package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as kh6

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
    @kh6("identifier") val identifier: String?,
    @kh6("type") val type: String?,
    @kh6("maxAgeSeconds") val maxAgeSeconds: Long?,
    @kh6("domain") val domain: String?,
    @kh6("purposes") val purposes: List<String>?,
    @kh6("didomiPurposes") val didomiPurposes: List<String>?,
    @kh6("specialPurposes") val specialPurposes: List<String>?,
    @kh6("optOut") val optOut: Boolean? = null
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
