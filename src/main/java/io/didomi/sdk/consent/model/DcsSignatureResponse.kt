package io.didomi.sdk.consent.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as kh6

/**
 * Every field is nullable, so callers should check isValid before reading any of them.
 */
@Keep
internal data class DcsSignatureResponse(
    @kh6("dcs") val string: String?,
    @kh6("dcs_user") val user: String?,
    @kh6("signature") val signature: String?
) {
    /**
     * Returns `true` if the signature response is valid i.e. if all the fields are non-null and non-blank
     */
    val isValid: Boolean
        get() = string.isNullOrBlank().not() && user.isNullOrBlank().not() && signature.isNullOrBlank().not()
}
