package io.didomi.sdk.consent.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as kh6

@Keep
internal data class DcsBatchSignatureResponseItem(
    @kh6("request_user_id") val requestUserId: String?,
    @kh6("dcs") val string: String?,
    @kh6("dcs_user") val user: String?,
    @kh6("signature") val signature: String?
) {

    val isValid: Boolean
        get() {
            return requestUserId.isNullOrBlank().not() &&
                string.isNullOrBlank().not() &&
                user.isNullOrBlank().not() &&
                signature.isNullOrBlank().not()
        }
}
