package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson model for additional consent, holding nullable positive and negative strings.
 */
@Keep
data class AdditionalConsent(
    @field:SerializedName("positive") val positive: String?,
    @field:SerializedName("negative") val negative: String?
)
