/*
 * Describes the user payload sent for synchronization as a Gson-mapped data class, binding each
 * Kotlin property to a snake_case JSON key, with nested RequestToken and RequestSynchronizedUser
 * objects serialized inside it.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RequestUser(
    @SerializedName("id") val id: String,
    @SerializedName("organization_user_id") val organizationUserId: String,
    @SerializedName("organization_user_id_algorithm") val organizationUserIdAlgorithm: String?,
    @SerializedName("organization_user_id_sid") val organizationUserIdSid: String?,
    @SerializedName("organization_user_id_salt") val organizationUserIdSalt: String?,
    @SerializedName("organization_user_id_digest") val organizationUserIdDigest: String?,
    @SerializedName("organization_user_id_exp") val organizationUserIdExp: Long?,
    @SerializedName("organization_user_id_iv") val organizationUserIdIv: String?,
    @SerializedName("synchronized_users") val synchronizedUsers: List<RequestSynchronizedUser>? = null,
    @SerializedName("agent") val agent: String,
    @SerializedName("token") val token: RequestToken,
    @SerializedName("tcfcs") val tcfcs: String?,
    @SerializedName("tcfv") val tcfv: Int?,
    @SerializedName("last_sync") val lastSync: String?,
    @SerializedName("regs") val regs: Set<String>
)
