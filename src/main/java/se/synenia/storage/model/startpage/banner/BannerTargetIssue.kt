package se.synenia.storage.model.startpage.banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(BannerTargetIssue.TYPE)
data class BannerTargetIssue(
    val data: BannerTargetIssueData,
) : BannerTarget {
    companion object { const val TYPE = "issue" }
}

/**
 * title is the title id, issue the issue uid.
 */
@Serializable
data class BannerTargetIssueData(
    val title: Int = -1,
    val issue: String? = null,
)
