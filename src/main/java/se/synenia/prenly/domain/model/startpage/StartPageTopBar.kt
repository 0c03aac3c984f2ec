/*
 * Start page top bar settings: dual-mode colors, optional light and dark images, visibility, and a
 * title icon preference defaulting to Random.
 */
package se.synenia.prenly.domain.model.startpage

import se.synenia.prenly.domain.model.color.DualColor

data class StartPageTopBar(
    val backgroundColor: DualColor = DualColor(),
    val lightImage: String? = null,
    val darkImage: String? = null,
    val textColor: DualColor = DualColor(),
    val hidden: Boolean = false,
    val userPreferredTitleIcon: UserPreferredTitleIcon = UserPreferredTitleIcon.Random,
    ) {

    enum class UserPreferredTitleIcon {
        Random,
        Newspaper
    }
}
