package io.didomi.sdk.consent.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * SerializedName values are the JSON keys, so renaming properties leaves the payload unchanged.
 */
@Keep
internal data class DcsSignatureRequest(
    @SerializedName(value = "dcs") var string: String,
    @SerializedName(value = "dcs_user") var user: DcsUser,
    @SerializedName(value = "source") var source: Source
) {
    data class Source(
        @SerializedName("domain") var domain: String,
        @SerializedName("key") var key: String,
        @SerializedName("type") var type: String
    )
}
