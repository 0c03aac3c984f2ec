package io.didomi.sdk.consent.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as kh6

/**
 * Only id, algorithm and sid are required; the other four may be null.
 */
@Keep
internal data class DcsUser(
    @kh6("id") val id: String,
    @kh6("algorithm") val algorithm: String,
    @kh6("sid") val secretId: String,
    @kh6("digest") val digest: String?,
    @kh6("salt") val salt: String?,
    @kh6("exp") val expiration: Long?,
    @kh6("iv") val initializationVector: String?
)
