package io.didomi.sdk.user.model

import com.google.gson.annotations.SerializedName

/** An organization user, identified by [id]. */
open class UserAuth(@SerializedName("id") open val id: String) {
    /** Equal for the same kind of auth of the same id, so a user's stored keys (toHashString) outlive the instance. */
    override fun equals(other: Any?) = other != null && other.javaClass == javaClass && (other as UserAuth).id == id

    override fun hashCode() = id.hashCode()
}

/** An organization user whose id is authenticated by a secret, with an optional expiration (seconds). */
open class UserAuthParams(
    id: String,
    @SerializedName("algorithm") val algorithm: String,
    @SerializedName("secretId") val secretId: String,
    @SerializedName("expiration") val expiration: Long? = null
) : UserAuth(id)

/** User authentication by a salted hash digest of the id. */
class UserAuthWithHashParams(
    id: String,
    algorithm: String,
    secretId: String,
    @SerializedName("digest") val digest: String,
    @SerializedName("salt") val salt: String? = null,
    expiration: Long? = null
) : UserAuthParams(id, algorithm, secretId, expiration)

/** User authentication by an encrypted id with its initialization vector. */
class UserAuthWithEncryptionParams(
    id: String,
    algorithm: String,
    secretId: String,
    @SerializedName("initializationVector") val initializationVector: String,
    expiration: Long? = null
) : UserAuthParams(id, algorithm, secretId, expiration)
