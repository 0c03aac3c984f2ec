/*
 * Holds four consent flags that Gson maps from snake_case JSON keys, each false by default when
 * built in Kotlin without that argument.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

internal data class PrivacySignals(
    @SerializedName("analytics")
    val analytics: Boolean = false,
    @SerializedName("ad")
    val ad: Boolean = false,
    @SerializedName("ad_user_data")
    val adUserData: Boolean = false,
    @SerializedName("ad_personalization")
    val adPersonalization: Boolean = false,
)
