/*
 * Holds the user-identity payload that Gson serializes with snake_case JSON keys; only the
 * organization user id is required, while the algorithm, sid, salt, digest, expiry and iv fields
 * may be null.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RequestSynchronizedUser(
    @field:SerializedName("organization_user_id") val organizationUserId: String,
    @field:SerializedName("organization_user_id_algorithm") val organizationUserIdAlgorithm: String?,
    @field:SerializedName("organization_user_id_sid") val organizationUserIdSid: String?,
    @field:SerializedName("organization_user_id_salt") val organizationUserIdSalt: String?,
    @field:SerializedName("organization_user_id_digest") val organizationUserIdDigest: String?,
    @field:SerializedName("organization_user_id_exp") val organizationUserIdExp: Long?,
    @field:SerializedName("organization_user_id_iv") val organizationUserIdIv: String?
)
