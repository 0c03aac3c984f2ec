/*
 * Describes one user entry in a batch sync request, which Gson writes under the snake_case names
 * given to each field; only the user ID is required, while all other fields are nullable.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Keep stops code shrinking from removing or renaming these fields, so Gson's reflection still
 * finds them.
 */
@Keep
internal data class BatchRequestUser(
  @JsonName("organization_user_id") val organizationUserId: String,
  @JsonName("organization_user_id_algorithm") val organizationUserIdAlgorithm: String?,
  @JsonName("organization_user_id_sid") val organizationUserIdSid: String?,
  @JsonName("organization_user_id_salt") val organizationUserIdSalt: String?,
  @JsonName("organization_user_id_digest") val organizationUserIdDigest: String?,
  @JsonName("organization_user_id_exp") val organizationUserIdExp: Long?,
  @JsonName("organization_user_id_iv") val organizationUserIdIv: String?,
)
