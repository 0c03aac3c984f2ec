/*
 * Carries the purpose and vendor ID sets, each split into consent and legitimate-interest, plus a
 * position string; Gson writes them under snake_case keys, and all default empty.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.SdkMarker

@Keep
data class ConsentAskedApiEventParameters(
    @SerializedName("purposes")
    val purposeIds: Set<String> = emptySet(),

    @SerializedName("purposes_li")
    val legIntPurposeIds: Set<String> = emptySet(),

    @SerializedName("vendors")
    val vendorIds: Set<String> = emptySet(),

    @SerializedName("vendors_li")
    val vendorLegIntIds: Set<String> = emptySet(),

    @SerializedName("position")
    val position: String = ""
) : SdkMarker
