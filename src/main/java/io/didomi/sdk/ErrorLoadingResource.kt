/*
 * Holds the url, tag name and message of a resource that failed to load, with JSON names mapped by
 * Gson.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

internal data class ErrorLoadingResource(
    @SerializedName("url")
    var url: String? = null,

    @SerializedName("tagName")
    var tagName: String? = null,

    @SerializedName("errorMessage")
    var errorMessage: String? = null
)
