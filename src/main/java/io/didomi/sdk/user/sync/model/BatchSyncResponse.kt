/*
 * Wraps the per-user batch results; data is nullable, so callers must handle null.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
internal data class BatchSyncResponse(
  @JsonName("data") val data: List<BatchResponseItem>?,
)
