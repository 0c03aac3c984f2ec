package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Source of Api Event
 */
@Keep
data class Source(
    @SerializedName("type")
    val type: String,
    @SerializedName("key")
    val key: String,
    @SerializedName("domain")
    val domain: String,
    @SerializedName("version")
    val version: String,
    @SerializedName("deployment_id")
    val deploymentId: String?
)
