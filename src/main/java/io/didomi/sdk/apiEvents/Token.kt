/*
 * Carries a user's consent state as JSON: Gson writes each property under its snake_case key, with
 * purposes and vendors each split into consent and legitimate-interest ConsentChoices.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep

import io.didomi.sdk.consent.model.ConsentChoices

import com.google.gson.annotations.SerializedName

/**
 * Issuer defaults to "didomi" when omitted, while user id, created and updated may be null.
 */
@Keep
data class Token(
    @SerializedName("user_id") val userId: String?,
    @SerializedName("user_id_type") val userIdType: String,
    @SerializedName("created") val created: String?,
    @SerializedName("updated") val updated: String?,
    @SerializedName("issuer") val issuer: String = "didomi",
    @SerializedName("purposes") val purposes: ConsentChoices,
    @SerializedName("purposes_li") val legitimatePurposes: ConsentChoices,
    @SerializedName("vendors") val vendors: ConsentChoices,
    @SerializedName("vendors_li") val vendorsLegInt: ConsentChoices
)
