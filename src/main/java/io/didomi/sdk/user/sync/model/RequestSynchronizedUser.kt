package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as kh6

@Keep
data class RequestSynchronizedUser(
    @field:kh6("organization_user_id") val organizationUserId: String,
    @field:kh6("organization_user_id_algorithm") val organizationUserIdAlgorithm: String?,
    @field:kh6("organization_user_id_sid") val organizationUserIdSid: String?,
    @field:kh6("organization_user_id_salt") val organizationUserIdSalt: String?,
    @field:kh6("organization_user_id_digest") val organizationUserIdDigest: String?,
    @field:kh6("organization_user_id_exp") val organizationUserIdExp: Long?,
    @field:kh6("organization_user_id_iv") val organizationUserIdIv: String?
)
