package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.consent.model.DcsUser
import com.google.gson.annotations.SerializedName

/**
 * The user an API event is about: the device's user id, the consent token, the organization user
 * (organization_user_id* as in the sync requests) and the stored TC and additional consent strings.
 */
@Keep
data class User internal constructor(
    @SerializedName("id") val id: String?,
    @SerializedName("id_type") val idType: String,
    @SerializedName("lang") val lang: String,
    @SerializedName("agent") val userAgent: String,
    @SerializedName("token") val token: Token,
    @SerializedName("organization_user_id") val organizationUserId: String?,
    @SerializedName("organization_user_id_algorithm") val organizationUserAlgorithm: String?,
    @SerializedName("organization_user_id_sid") val organizationUserSecretId: String?,
    @SerializedName("organization_user_id_salt") val organizationUserSalt: String?,
    @SerializedName("organization_user_id_digest") val organizationUserDigest: String?,
    @SerializedName("organization_user_id_exp") val organizationUserExpiration: Long?,
    @SerializedName("organization_user_id_iv") val organizationUserInitialisationVector: String?,
    @SerializedName("tcfcs") val tcfString: String,
    @SerializedName("tcfv") val tcfVersion: Int?,
    @SerializedName("addtl_consent") val additionalConsentString: String,
    @SerializedName("selected_vendor_ids") val selectedVendorIds: Set<String>,
    @SerializedName("dcs") val dcsId: String?,
    @SerializedName("dcs_user") internal val dcsUser: DcsUser?
)
