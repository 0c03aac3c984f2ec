/*
 * Holds one entry of a batch signature response, with fields mapped by Gson from the serialized
 * JSON keys; any field may be null.
 */
package io.didomi.sdk.consent.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class DcsBatchSignatureResponseItem(
    @SerializedName("request_user_id") val requestUserId: String?,
    @SerializedName("dcs") val string: String?,
    @SerializedName("dcs_user") val user: String?,
    @SerializedName("signature") val signature: String?
) {

    val isValid: Boolean
        get() {
            // The item is valid only when all four fields hold non-whitespace text; one null,
            // empty or blank value makes it invalid.
            return requestUserId.isNullOrBlank().not() &&
                string.isNullOrBlank().not() &&
                user.isNullOrBlank().not() &&
                signature.isNullOrBlank().not()
        }
}
