/*
 * Lists the reasons a selected-issue list may be reloaded; only IssueListsUpdated carries data,
 * the affected title ids.
 */
package se.synenia.media.reader.widget.startpage.selectedissue

sealed interface RefreshTrigger {
    data object Initial : RefreshTrigger

    data object TitleListUpdated : RefreshTrigger

    data class IssueListsUpdated(val titleIds: Set<Int>) : RefreshTrigger

    data object ConfigurationChanged : RefreshTrigger
}
