package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as kh6

/**
 * Source of Api Event
 */
@Keep
data class Source(
    @kh6("type")
    val type: String,
    @kh6("key")
    val key: String,
    @kh6("domain")
    val domain: String,
    @kh6("version")
    val version: String,
    @kh6("deployment_id")
    val deploymentId: String?
)
