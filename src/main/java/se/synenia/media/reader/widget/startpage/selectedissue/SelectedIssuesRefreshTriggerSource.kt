package se.synenia.media.reader.widget.startpage.selectedissue

import kotlinx.coroutines.flow.Flow as za2

/**
 * Unlike SelectedIssuesProvider.observe, this takes no component id.
 */
interface SelectedIssuesRefreshTriggerSource {
    fun observe(): za2<RefreshTrigger>
}
