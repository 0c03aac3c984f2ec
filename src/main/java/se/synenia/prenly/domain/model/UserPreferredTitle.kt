package se.synenia.prenly.domain.model

/**
 * How the user's preferred-title picker lists the titles.
 */
sealed class UserPreferredTitle {
    object List : UserPreferredTitle()

    data class Grid(val showTitleName: Boolean) : UserPreferredTitle()
}
