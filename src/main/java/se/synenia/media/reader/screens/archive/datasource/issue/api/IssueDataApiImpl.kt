/*
 * Forwards issue listing requests to the issue manager unchanged. Limit is the page size and
 * offset is the number of items already loaded, as the paging data source passes them.
 */
package se.synenia.media.reader.screens.archive.datasource.issue.api

import io.reactivex.rxjava3.core.Observable
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.media.reader.issuemanager.query.IssueQuery
import se.synenia.prenly.domain.model.IssueCollectionResult
import se.synenia.prenly.domain.model.net.DataResult

/**
 * Pages of the archive's issue listing from the issue manager.
 */
class IssueDataApiImpl(private val issueManager: PrenlyIssueManager) {
    fun requestIssues(query: IssueQuery, limit: Int, offset: Int): Observable<DataResult<IssueCollectionResult>> =
        issueManager.requestIssueCollection(query, limit, offset)
}
