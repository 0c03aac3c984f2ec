/*
 * Groups theme colours into small holders; each colour defaults to an empty DualColor, so an unset
 * colour stays null in both light and dark mode.
 */
package se.synenia.prenly.domain.model.color

/**
 * The app's theme colours.
 */
data class ThemeConfig(
    val topBarColors: TopBarColors = TopBarColors()
) {
    data class TopBarColors(
        val backgroundColor: DualColor = DualColor()
    )

    data class PodcastColors(
        val premiumLabelColor: DualColor = DualColor(),
        val premiumLabelBackgroundColor: DualColor = DualColor()
    )

    data class ButtonColors(
        val backgroundColor: DualColor = DualColor(),
        val textColor: DualColor = DualColor()
    )
}
