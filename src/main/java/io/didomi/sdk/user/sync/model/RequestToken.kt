/*
 * Holds consent state for a sync request: two timestamp strings, plus consent and
 * legitimate-interest choices for both purposes and vendors.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import io.didomi.sdk.consent.model.ConsentChoices
import com.google.gson.annotations.SerializedName

@Keep
data class RequestToken(
    @field:SerializedName("created") val created: String,
    @field:SerializedName("updated") val updated: String,
    @field:SerializedName("purposes") val consentPurposes: ConsentChoices,
    @field:SerializedName("purposes_li") val liPurposes: ConsentChoices,
    @field:SerializedName("vendors") val consentVendors: ConsentChoices,
    @field:SerializedName("vendors_li") val liVendors: ConsentChoices
)
