package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as kh6

@Keep
data class AdditionalConsent(
    @field:kh6("positive") val positive: String?,
    @field:kh6("negative") val negative: String?
)
