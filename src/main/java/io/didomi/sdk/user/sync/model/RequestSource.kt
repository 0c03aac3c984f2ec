/*
 * Identifies the calling source in a batch sync request; unlike the other models this class is
 * public, and billable may be null.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class RequestSource(
  @JsonName("domain") val domain: String,
  @JsonName("key") val key: String,
  @JsonName("version") val version: String,
  @JsonName("type") val type: String,
  @JsonName("billable") val billable: Boolean?,
)
