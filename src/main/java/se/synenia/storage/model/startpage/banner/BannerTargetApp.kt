/*
 * Banner target that opens another app, chosen when the JSON "type" is "application"; data must be
 * present, but the app id inside may be null.
 */
package se.synenia.storage.model.startpage.banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(BannerTargetApp.TYPE)
data class BannerTargetApp(
    val data: BannerTargetAppData,
) : BannerTarget {
    companion object { const val TYPE = "application" }
}

/**
 * appId is the Android application id to open.
 */
@Serializable
data class BannerTargetAppData(
    @SerialName("android_app_id")
    val appId: String? = null,
)
