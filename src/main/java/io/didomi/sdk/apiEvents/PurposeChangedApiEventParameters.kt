package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.SdkMarker
import com.google.gson.annotations.SerializedName as kh6

/**
 * Request parameters for PurposeChanged API Event
 */
@Keep
data class PurposeChangedApiEventParameters(
    @kh6("action")
    val action: String,
    @kh6("category")
    val category: Boolean? = null,
    @kh6("enabled")
    val enabled: Boolean? = null
) : SdkMarker
