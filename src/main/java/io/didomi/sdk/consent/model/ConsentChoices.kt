/*
 * Gson fills these two nullable string collections from the JSON keys "enabled" and "disabled";
 * either may be null when absent.
 */
package io.didomi.sdk.consent.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonFieldName

@Keep
data class ConsentChoices(
    @JsonFieldName("enabled") val enabled: Collection<String>?,
    @JsonFieldName("disabled") val disabled: Collection<String>?
)
