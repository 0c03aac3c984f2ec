/*
 * Holds one per-user result from a batch sync response; the raw status string stays private, and
 * callers read it through status(), which maps it onto ResponseStatus.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
internal data class BatchResponseItem(
  @JsonName("organization_user_id") val organizationUserId: String,
  @JsonName("user") val user: ResponseUser?,
  @JsonName("status") private val statusStr: String,
) {
  fun status(): ResponseStatus {
    return ResponseStatus.fromValue(statusStr)
  }

  enum class ResponseStatus(val value: String) {
    SUCCESS("success"),
    NOT_FOUND("not_found"),
    ERROR("error"),
    UNKNOWN("unknown"),
    ;

    companion object {
      // Falls back to UNKNOWN for any status string not listed above
      fun fromValue(value: String): ResponseStatus {
        // Matching is exact and case-sensitive, so "not_found" gives NOT_FOUND but "NOT_FOUND"
        // gives UNKNOWN.
        return entries.firstOrNull { it.value == value } ?: UNKNOWN
      }
    }
  }
}
