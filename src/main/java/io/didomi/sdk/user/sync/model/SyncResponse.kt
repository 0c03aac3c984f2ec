/*
 * Gson-read response; an absent synced key stays false, an absent user stays null.
 */
package io.didomi.sdk.user.sync.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SyncResponse(
    @SerializedName("synced")
    val synced: Boolean? = false,

    @SerializedName("user")
    val user: ResponseUser? = null
)
