package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import io.didomi.sdk.consent.model.ConsentChoices
import com.google.gson.annotations.SerializedName as kh6

/**
 * Consent and legitimate-interest choices are held separately for both purposes and vendors;
 * created and updated are plain strings.
 */
@Keep
data class RequestToken(
    @field:kh6("created") val created: String,
    @field:kh6("updated") val updated: String,
    @field:kh6("purposes") val consentPurposes: ConsentChoices,
    @field:kh6("purposes_li") val liPurposes: ConsentChoices,
    @field:kh6("vendors") val consentVendors: ConsentChoices,
    @field:kh6("vendors_li") val liVendors: ConsentChoices
)
