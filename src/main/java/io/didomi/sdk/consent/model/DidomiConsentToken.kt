/*
 * Models a consent token: vendors and purposes each hold a Status, which splits into optin and
 * optout Ids, each carrying enabled and disabled integer sets.
 */
package io.didomi.sdk.consent.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers may leave out sync, vendors and purposes (null by default) and regulationId (0 by
 * default).
 */
@Keep
internal data class DidomiConsentToken(
    @SerializedName(value = "userId") val userId: String,
    @SerializedName(value = "created") val created: String,
    @SerializedName(value = "updated") val updated: String,
    @SerializedName(value = "sync") val sync: String? = null,
    @SerializedName(value = "vendors") val vendors: Status? = null,
    @SerializedName(value = "purposes") val purposes: Status? = null,
    @SerializedName(value = "regulationId") val regulationId: Int = 0
) {

    /**
     * Either branch may be null, so readers must handle a Status without optin or optout data.
     */
    data class Status(
        @SerializedName(value = "optin") val optin: Ids? = null,
        @SerializedName(value = "optout") val optout: Ids? = null
    ) {

        /**
         * Sets keep each id once, and callers may leave either set out to get an empty one.
         */
        data class Ids(
            @SerializedName(value = "enabled") val enabled: Set<Int> = emptySet(),
            @SerializedName(value = "disabled") val disabled: Set<Int> = emptySet()
        )
    }
}
