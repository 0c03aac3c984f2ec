package io.didomi.sdk.consent.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as kh6

/**
 * kh6 values are the JSON keys, so renaming properties leaves the payload unchanged.
 */
@Keep
internal data class DcsSignatureRequest(
    @kh6(value = "dcs") var string: String,
    @kh6(value = "dcs_user") var user: DcsUser,
    @kh6(value = "source") var source: Source
) {
    data class Source(
        @kh6("domain") var domain: String,
        @kh6("key") var key: String,
        @kh6("type") var type: String
    )
}
