/*
 * Wraps a single action name, which Gson serializes under the "action" key.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep

import io.didomi.sdk.SdkMarker

import com.google.gson.annotations.SerializedName

@Keep
data class UIActionApiEventParameters(
    @SerializedName("action") val action: String
) : SdkMarker
