/*
 * Top-level batch sync request body: the calling source, a regulation string and the users to
 * sync.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
internal data class BatchSyncRequest(
  @JsonName("source") val source: RequestSource,
  @JsonName("regulation") val regulation: String,
  @JsonName("users") val users: List<BatchRequestUser>,
)
