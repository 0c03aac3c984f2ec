/*
 * Models the dcs_user object mapped by Gson: id, algorithm and sid are declared non-null, while
 * digest, salt, exp and iv are optional.
 */
package io.didomi.sdk.consent.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class DcsUser(
    @SerializedName("id") val id: String,
    @SerializedName("algorithm") val algorithm: String,
    @SerializedName("sid") val secretId: String,
    @SerializedName("digest") val digest: String?,
    @SerializedName("salt") val salt: String?,
    @SerializedName("exp") val expiration: Long?,
    @SerializedName("iv") val initializationVector: String?
)
