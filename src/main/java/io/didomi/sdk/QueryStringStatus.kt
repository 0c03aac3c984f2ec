package io.didomi.sdk

import com.google.gson.annotations.SerializedName as kh6

/**
 * Consent and legitimate-interest item lists, annotated with keys consent and legitimate_interest.
 */
internal data class QueryStringStatus(
    @kh6("consent") val consent: QueryStringItemsList,
    @kh6("legitimate_interest") val legInt: QueryStringItemsList
)
