/*
 * Adapts the issue manager's archive search to the paging data source. Each page request goes
 * through SearchDataNetworkApi, and the answer comes back as a page of search hit entries with the
 * server's total count.
 */
package se.synenia.media.reader.screens.archive.datasource.search

import io.reactivex.rxjava3.core.Observable
import se.synenia.media.reader.issuemanager.query.SearchQuery
import se.synenia.media.reader.screens.archive.datasource.PagingDataSource
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceItem
import se.synenia.media.reader.screens.archive.datasource.search.api.SearchDataNetworkApi
import se.synenia.prenly.domain.model.net.DataResult

/**
 * The hits of a [SearchQuery], page by page.
 */
class SearchDataSource(
    private val api: SearchDataNetworkApi,
    private val query: SearchQuery
) : PagingDataSource<SearchSourceItem>() {

    /**
     * A result that failed or carries no data becomes a failure. It keeps the result's error, or
     * an IllegalStateException if there is none, so the paging base records the page as failed.
     */
    override fun loadPage(limit: Int, offset: Int): Observable<DataResult<Page<SearchSourceItem>>> =
        api.search(query, limit, offset).map { result ->
            val data = result.data
            if (result.indicatesSuccess() && data != null) {
                DataResult.success(Page(data.searchResults.map { SearchSourceItem.SearchHitItem(it) }, data.totalCount))
            } else {
                DataResult.failure(result.error ?: IllegalStateException("No search results"))
            }
        }
}
