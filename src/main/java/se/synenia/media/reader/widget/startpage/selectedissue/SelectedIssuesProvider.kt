package se.synenia.media.reader.widget.startpage.selectedissue

import unnamed.za2

/**
 * Observes the selected issues for the start page component with the given id.
 */
interface SelectedIssuesProvider {
    fun observe(componentId: Int): za2
}
