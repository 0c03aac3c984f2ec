package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import unnamed.JsonName

/**
 * Only billable is nullable; every other field is always required.
 */
@Keep
internal data class RequestSource(
  @JsonName("domain") val domain: String,
  @JsonName("key") val key: String,
  @JsonName("version") val version: String,
  @JsonName("type") val type: String,
  @JsonName("billable") val billable: Boolean?,
)
