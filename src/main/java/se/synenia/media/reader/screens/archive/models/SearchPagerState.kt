/*
 * Pairs the active filters with the paging data source that serves search items for them.
 */
package se.synenia.media.reader.screens.archive.models

import se.synenia.media.reader.screens.archive.datasource.PagingDataSource
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceItem

data class SearchPagerState(
        val filters: Filters,
        val dataSource: PagingDataSource<SearchSourceItem>
)
