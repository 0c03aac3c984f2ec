/*
 * Holds a source type and optional domain, serialized by Gson.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

data class QueryStringSource(
    @SerializedName("type") private val type: String,
    @SerializedName("domain") private val domain: String?
)
