package se.synenia.prenly.domain.model.startpage.banner

/**
 * The issue with id issue of the title with id title.
 */
data class BannerTargetIssueData(val title: Int, val issue: String)
