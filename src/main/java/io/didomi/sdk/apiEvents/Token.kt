package io.didomi.sdk.apiEvents

import androidx.annotation.Keep

import io.didomi.sdk.consent.model.ConsentChoices

import com.google.gson.annotations.SerializedName as kh6

/**
 * Issuer defaults to "didomi"; purposes and vendors each hold consent and legitimate-interest
 * choices in separate fields.
 */
@Keep
data class Token(
    @kh6("user_id") val userId: String?,
    @kh6("user_id_type") val userIdType: String,
    @kh6("created") val created: String?,
    @kh6("updated") val updated: String?,
    @kh6("issuer") val issuer: String = "didomi",
    @kh6("purposes") val purposes: ConsentChoices,
    @kh6("purposes_li") val legitimatePurposes: ConsentChoices,
    @kh6("vendors") val vendors: ConsentChoices,
    @kh6("vendors_li") val vendorsLegInt: ConsentChoices
)
