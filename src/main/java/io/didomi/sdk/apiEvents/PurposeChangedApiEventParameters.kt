package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.SdkMarker
import com.google.gson.annotations.SerializedName

/**
 * Request parameters for PurposeChanged API Event
 */
@Keep
data class PurposeChangedApiEventParameters(
    @SerializedName("action")
    val action: String,
    @SerializedName("category")
    val category: Boolean? = null,
    @SerializedName("enabled")
    val enabled: Boolean? = null
) : SdkMarker
