package io.didomi.sdk.consent.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as kh6

/**
 * Only userId, created and updated are required; regulationId falls back to 0 when it is not
 * passed.
 */
@Keep
internal data class DidomiConsentToken(
    @kh6(value = "userId") val userId: String,
    @kh6(value = "created") val created: String,
    @kh6(value = "updated") val updated: String,
    @kh6(value = "sync") val sync: String? = null,
    @kh6(value = "vendors") val vendors: Status? = null,
    @kh6(value = "purposes") val purposes: Status? = null,
    @kh6(value = "regulationId") val regulationId: Int = 0
) {

    data class Status(
        @kh6(value = "optin") val optin: Ids? = null,
        @kh6(value = "optout") val optout: Ids? = null
    ) {

        /**
         * Sets hold each id once, and both default to empty rather than null.
         */
        data class Ids(
            @kh6(value = "enabled") val enabled: Set<Int> = emptySet(),
            @kh6(value = "disabled") val disabled: Set<Int> = emptySet()
        )
    }
}
