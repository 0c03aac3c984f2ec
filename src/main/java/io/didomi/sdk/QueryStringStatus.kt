/*
 * Gson model for the "consent" and "legitimate_interest" lists of a query string.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

internal data class QueryStringStatus(
    @SerializedName("consent") val consent: QueryStringItemsList,
    @SerializedName("legitimate_interest") val legInt: QueryStringItemsList
)
