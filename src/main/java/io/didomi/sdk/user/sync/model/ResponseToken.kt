/*
 * Models the token in a sync response: created and updated strings plus nested consents, each null
 * when absent.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ResponseToken(
    @SerializedName("created")
    val created: String? = null,
    @SerializedName("updated")
    val updated: String? = null,
    @SerializedName("consents")
    val consents: ResponseConsents? = null
)
