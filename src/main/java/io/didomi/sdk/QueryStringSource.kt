package io.didomi.sdk

import com.google.gson.annotations.SerializedName as kh6

/**
 * domain may be null. Both properties are private, and their annotation keys match the property
 * names.
 */
data class QueryStringSource(
    @kh6("type") private val type: String,
    @kh6("domain") private val domain: String?
)
