package se.synenia.prenly.domain.model.startpage.banner

/**
 * What a tap on a banner opens.
 */
sealed class BannerTarget

data class BannerTargetIssue(val data: BannerTargetIssueData) : BannerTarget()

data class BannerTargetLink(val data: BannerTargetLinkData) : BannerTarget()

data class BannerTargetApp(val data: BannerTargetAppData) : BannerTarget()

/** Opens the login. */
object BannerTargetLogin : BannerTarget()

/** Nothing happens on a tap. */
object BannerTargetEmpty : BannerTarget()
