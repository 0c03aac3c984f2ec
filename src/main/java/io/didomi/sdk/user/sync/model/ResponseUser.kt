/*
 * Top-level sync response body read by Gson; both fields default to null.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ResponseUser(
    @SerializedName("tcfcs") val tcfCs: String? = null,
    @SerializedName("token") val token: ResponseToken? = null
)
