/*
 * Gson-mapped pair of a type tag and its string value, one per map key.
 */
package io.didomi.sdk.consent

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GppValue(
    @SerializedName("type") val type: String,
    @SerializedName("value") val value: String,
)
