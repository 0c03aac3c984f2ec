/*
 * Wraps the parsed JSON "data" array of batch signature items.
 */
package io.didomi.sdk.consent.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class DcsBatchSignatureResponse(
    @SerializedName("data") val data: List<DcsBatchSignatureResponseItem>?
) {

    fun isValid(): Boolean {
        // Null data gives false; an empty list gives true.
        return data?.all { it.isValid } == true
    }
}
