/*
 * Holds the four choice groups read from a sync response: consent and legitimate-interest choices,
 * for purposes and for vendors, each staying null when its key is missing.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.consent.model.ConsentChoices

@Keep
data class ResponseConsents(
    @SerializedName("purposes")
    val consentPurposes: ConsentChoices? = null,
    @SerializedName("purposes_li")
    val liPurposes: ConsentChoices? = null,
    @SerializedName("vendors")
    val consentVendors: ConsentChoices? = null,
    @SerializedName("vendors_li")
    val liVendors: ConsentChoices? = null
)
