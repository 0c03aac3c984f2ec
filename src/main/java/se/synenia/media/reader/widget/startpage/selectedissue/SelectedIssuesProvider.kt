/*
 * Supplies a flow of selected issues for the given component id.
 */
package se.synenia.media.reader.widget.startpage.selectedissue

import kotlinx.coroutines.flow.Flow
import se.synenia.prenly.domain.model.startpage.SelectedIssue

interface SelectedIssuesProvider {
    fun observe(componentId: Int): Flow<List<SelectedIssue>>
}
