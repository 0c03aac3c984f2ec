package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.consent.model.DcsUser
import com.google.gson.annotations.SerializedName as kh6

/**
 * The user an API event is about: the device's user id, the consent token, the organization user
 * (organization_user_id* as in the sync requests) and the stored TC and additional consent strings.
 */
@Keep
data class User internal constructor(
    @kh6("id") val id: String?,
    @kh6("id_type") val idType: String,
    @kh6("lang") val lang: String,
    @kh6("agent") val userAgent: String,
    @kh6("token") val token: Token,
    @kh6("organization_user_id") val organizationUserId: String?,
    @kh6("organization_user_id_algorithm") val organizationUserAlgorithm: String?,
    @kh6("organization_user_id_sid") val organizationUserSecretId: String?,
    @kh6("organization_user_id_salt") val organizationUserSalt: String?,
    @kh6("organization_user_id_digest") val organizationUserDigest: String?,
    @kh6("organization_user_id_exp") val organizationUserExpiration: Long?,
    @kh6("organization_user_id_iv") val organizationUserInitialisationVector: String?,
    @kh6("tcfcs") val tcfString: String,
    @kh6("tcfv") val tcfVersion: Int?,
    @kh6("addtl_consent") val additionalConsentString: String,
    @kh6("selected_vendor_ids") val selectedVendorIds: Set<String>,
    @kh6("dcs") val dcsId: String?,
    @kh6("dcs_user") internal val dcsUser: DcsUser?
)
