package se.synenia.media.reader.titlemanager.model

/**
 * The title the user picked as preferred, if any.
 */
sealed interface UserTitleSelection {
    data class SelectedTitle(val titleId: Int) : UserTitleSelection

    data object NoSelection : UserTitleSelection
}
