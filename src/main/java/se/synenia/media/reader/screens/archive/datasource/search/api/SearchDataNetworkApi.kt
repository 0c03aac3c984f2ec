/*
 * Forwards search requests to the issue manager unchanged. Limit is the page size and offset is
 * the number of hits already loaded, as the paging data source passes them.
 */
package se.synenia.media.reader.screens.archive.datasource.search.api

import io.reactivex.rxjava3.core.Observable
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.media.reader.issuemanager.query.SearchQuery
import se.synenia.prenly.domain.model.archive.ArchiveSearchResult
import se.synenia.prenly.domain.model.net.DataResult

/**
 * Pages of the archive's search hits from the issue manager.
 */
class SearchDataNetworkApi(private val issueManager: PrenlyIssueManager) {
    fun search(query: SearchQuery, limit: Int, offset: Int): Observable<DataResult<ArchiveSearchResult>> =
        issueManager.searchIssues(query, limit, offset)
}
