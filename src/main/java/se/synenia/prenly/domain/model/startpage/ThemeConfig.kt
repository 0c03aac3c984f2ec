/*
 * Groups the seven DualColor values a start page theme uses for background, cells and text, each
 * defaulting to a DualColor built with no arguments.
 */
package se.synenia.prenly.domain.model.startpage

import se.synenia.prenly.domain.model.color.DualColor

data class ThemeConfig(
    val backgroundColor: DualColor = DualColor(),
    val cellBackgroundColor: DualColor = DualColor(),
    val headerTextColor: DualColor = DualColor(),
    val descriptionTextColor: DualColor = DualColor(),
    val cellTextColor: DualColor = DualColor(),
    val cellHeaderTextColor: DualColor = DualColor(),
    val cellSubheaderTextColor: DualColor = DualColor(),
)
