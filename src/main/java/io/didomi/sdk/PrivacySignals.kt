package io.didomi.sdk

import com.google.gson.annotations.SerializedName as kh6

/**
 * All four signals are false unless passed explicitly.
 */
internal data class PrivacySignals(
    @kh6("analytics")
    val analytics: Boolean = false,
    @kh6("ad")
    val ad: Boolean = false,
    @kh6("ad_user_data")
    val adUserData: Boolean = false,
    @kh6("ad_personalization")
    val adPersonalization: Boolean = false,
)
