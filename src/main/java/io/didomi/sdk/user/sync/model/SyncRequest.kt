/*
 * Request body Gson writes as a JSON object with source and user entries.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SyncRequest(
    @SerializedName("source")
    val source: RequestSource,

    @SerializedName("user")
    val user: RequestUser
)
