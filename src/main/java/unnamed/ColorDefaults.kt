/*
 * Gathers the color resource ids that the start page and navigation read into three objects, each
 * also reachable under a typealias. The values are R.color ids, not ARGB colours, so they must be
 * resolved through a Context before drawing.
 */
package unnamed

import se.synenia.media.reader.R

/** The app's default colours (R.color ids) under the names the start page reads them by. */
object StartPageColorDefaults {
    /**
     * Names match the resource names one to one, so a colour is renamed in both places together.
     */
    val startPageCarouselIssueBackgroundDefault = R.color.startPageCarouselIssueBackgroundDefault
    val startPageCarouselIssueHeaderTextDefault = R.color.startPageCarouselIssueHeaderTextDefault
    val startPageCarouselIssueSubheaderTextDefault = R.color.startPageCarouselIssueSubheaderTextDefault
    val startPageComponentDescriptionTextDefault = R.color.startPageComponentDescriptionTextDefault
    val startPageComponentHeaderTextDefault = R.color.startPageComponentHeaderTextDefault
    val startPageIssueHeaderButtonBackgroundDefault = R.color.startPageIssueHeaderButtonBackgroundDefault
    val startPageIssueHeaderButtonTextDefault = R.color.startPageIssueHeaderButtonTextDefault
    val startPageIssueHeaderDescriptionDefault = R.color.startPageIssueHeaderDescriptionDefault
    val startPageIssueHeaderSubtitleDefault = R.color.startPageIssueHeaderSubtitleDefault
    val startPageIssueHeaderTextBackgroundDefault = R.color.startPageIssueHeaderTextBackgroundDefault
    val startPageIssueHeaderTitleDefault = R.color.startPageIssueHeaderTitleDefault
    val startPageSingleIssueBackgroundDefault = R.color.startPageSingleIssueBackgroundDefault
    val startPageSingleIssueReadButtonDefault = R.color.startPageSingleIssueReadButtonDefault
    val startPageSingleIssueTextDefault = R.color.startPageSingleIssueTextDefault
}

/**
 * The alias adds no members; StartPageColors and StartPageColorDefaults name the same object.
 */
typealias StartPageColors = StartPageColorDefaults

object AppColors {
    val startPageBackgroundDefault = R.color.startPageBackgroundDefault
}

/**
 * Same object as AppColors under a second name, so either name reads startPageBackgroundDefault.
 */
typealias StartPageDefaults = AppColors

/**
 * Holds the defaults for the navigation bar text and the start page's top bar.
 */
object DefaultColors {
    val navigationBarTextDefault = R.color.navigationBarTextDefault
    val startPageTopBarBackgroundDefault = R.color.startPageTopBarBackgroundDefault
}
