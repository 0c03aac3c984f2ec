/*
 * Holds the payload of a consent-given API event in a form Gson can serialize. It carries the
 * enabled and disabled sets for purposes and vendors, both current and previous, each split into
 * consent and legitimate-interest (`_li` keys), plus an optional action and type.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep

import io.didomi.sdk.SdkMarker

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every constructor parameter has a default, so Kotlin callers can pass only the fields they need
 * and the rest stay empty statuses or null.
 */
@Keep
data class ConsentGivenApiEventParameters(
    @JsonKey("purposes")
    val purposes: ConsentStatus = ConsentStatus(),
    @JsonKey("purposes_li")
    val legitimatePurposes: ConsentStatus = ConsentStatus(),
    @JsonKey("previous_purposes")
    val previousPurposes: ConsentStatus = ConsentStatus(),
    @JsonKey("previous_purposes_li")
    val previousLegitimatePurposes: ConsentStatus = ConsentStatus(),
    @JsonKey("vendors")
    val vendors: ConsentStatus = ConsentStatus(),
    @JsonKey("vendors_li")
    val vendorsLegInt: ConsentStatus = ConsentStatus(),
    @JsonKey("previous_vendors")
    val previousVendors: ConsentStatus = ConsentStatus(),
    @JsonKey("previous_vendors_li")
    val previousVendorsLegInt: ConsentStatus = ConsentStatus(),
    @JsonKey("action")
    val action: String? = null,
    @JsonKey("type")
    val type: String? = null
) : SdkMarker {

    /**
     * Typed as Collection, so a list or a set can be passed; Gson writes either as a JSON array.
     */
    @Keep
    data class ConsentStatus(
        @JsonKey("disabled")
        val disabled: Collection<String> = emptyList(),
        @JsonKey("enabled")
        val enabled: Collection<String> = emptyList()
    )

}
