package io.didomi.sdk.consent.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers should check isValid before reading any of them.
 */
@Keep
internal data class DcsSignatureResponse(
    @SerializedName("dcs") val string: String?,
    @SerializedName("dcs_user") val user: String?,
    @SerializedName("signature") val signature: String?
) {
    /**
     * Returns `true` if the signature response is valid i.e. if all the fields are non-null and non-blank
     */
    val isValid: Boolean
        get() = string.isNullOrBlank().not() && user.isNullOrBlank().not() && signature.isNullOrBlank().not()
}
