package io.didomi.sdk.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as kh6

/**
 * additionalConsent is nullable, so callers must handle its absence.
 */
@Keep
data class GoogleConfig(
    @field:kh6("additionalConsent")
    val additionalConsent: AdditionalConsent?
)
