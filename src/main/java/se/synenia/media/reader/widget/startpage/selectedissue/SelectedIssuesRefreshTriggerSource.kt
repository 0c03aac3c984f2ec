/*
 * Supplies a flow of refresh triggers for the selected issues.
 */
package se.synenia.media.reader.widget.startpage.selectedissue

import kotlinx.coroutines.flow.Flow

interface SelectedIssuesRefreshTriggerSource {
    fun observe(): Flow<RefreshTrigger>
}
