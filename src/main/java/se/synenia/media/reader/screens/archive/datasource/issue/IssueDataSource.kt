/*
 * Adapts the issue manager's issue collection to the paging data source. Each page request goes
 * through IssueDataApiImpl, and the answer comes back as a page of issue entries with the server's
 * total count.
 */
package se.synenia.media.reader.screens.archive.datasource.issue

import io.reactivex.rxjava3.core.Observable
import se.synenia.media.reader.issuemanager.query.IssueQuery
import se.synenia.media.reader.screens.archive.datasource.PagingDataSource
import se.synenia.media.reader.screens.archive.datasource.issue.api.IssueDataApiImpl
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceItem
import se.synenia.prenly.domain.model.net.DataResult

/**
 * The issues matching an [IssueQuery], page by page.
 */
class IssueDataSource(
    private val api: IssueDataApiImpl,
    private val query: IssueQuery
) : PagingDataSource<SearchSourceItem>() {

    /**
     * A result that failed or carries no data becomes a failure. It keeps the result's error, or
     * an IllegalStateException if there is none, so the paging base records the page as failed.
     */
    override fun loadPage(limit: Int, offset: Int): Observable<DataResult<Page<SearchSourceItem>>> =
        api.requestIssues(query, limit, offset).map { result ->
            val data = result.data
            if (result.indicatesSuccess() && data != null) {
                DataResult.success(Page(data.issues.map { SearchSourceItem.IssueItem(it) }, data.totalCount))
            } else {
                DataResult.failure(result.error ?: IllegalStateException("No issues"))
            }
        }
}
