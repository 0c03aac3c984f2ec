/*
 * Banner target for "type" "link"; data must be present, but its url may be absent and then stays
 * null.
 */
package se.synenia.storage.model.startpage.banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(BannerTargetLink.TYPE)
data class BannerTargetLink(
    val data: BannerTargetLinkData,
) : BannerTarget {
    companion object { const val TYPE = "link" }
}

@Serializable
data class BannerTargetLinkData(
    val url: String? = null,
)
