/*
 * Gson model holding the optional additionalConsent object, which is null when missing.
 */
package io.didomi.sdk.models

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class GoogleConfig(
    @field:SerializedName("additionalConsent")
    val additionalConsent: AdditionalConsent?
)
