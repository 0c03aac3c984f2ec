/*
 * Turns one page of search results, plus the sets of issues being opened or downloaded, into the
 * rows of an archive list and the load flags that go with them. map builds the rows in a fixed
 * order: an optional hit-count header, one converted row per source item, then a loading row and a
 * retry row when the page says so. createHeader decides the header, and the constructor's function
 * supplies its text.
 */
package se.synenia.media.reader.screens.archive.mapper

import androidx.annotation.ColorInt

import se.synenia.media.reader.event.net.NoInternetCause
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.media.reader.screens.adapter.ArchiveAdapterItemConverter
import se.synenia.media.reader.screens.adapter.items.HeaderArchiveItem
import se.synenia.media.reader.screens.adapter.items.LoadingArchiveItem
import se.synenia.media.reader.screens.adapter.items.PublicationPreviewAdapterItem
import se.synenia.media.reader.screens.adapter.items.RetryArchiveItem
import se.synenia.media.reader.screens.archive.datasource.PagingDataSource
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceItem
import se.synenia.media.reader.screens.archive.models.ArchiveItemData
import se.synenia.media.reader.screens.archive.models.Filters
import se.synenia.media.reader.screens.archive.models.RequestData
import se.synenia.media.reader.service.issuedownloadservice.OpeningIssue
import se.synenia.prenly.domain.model.IssueIdentifier

class ArchiveItemDataMapper(
        private val itemConverter: ArchiveAdapterItemConverter = ArchiveAdapterItemConverter(),

        @ColorInt private val retryTextColor: Int,
        private val getHeaderString: (totalEntries: Int) -> String
) {
    private fun createHeader(
            filters: Filters,
            pageData: PagingDataSource.SearchResult<SearchSourceItem>
    ): HeaderArchiveItem? {
        // A header needs both a known total and an active filter; an unfiltered archive gets no
        // hit count.
        if (!pageData.isTotalEntriesExists()) return null
        if (!filters.isFilterSet()) return null

        // The fixed item id keeps the header row's identity stable across updates, and the request
        // id tells one search's header from another's.
        return HeaderArchiveItem(
                headerString = getHeaderString.invoke(pageData.totalEntries),
                itemId = SEARCH_HITS_ITEM_ID,
                dataId = pageData.requestId,
                skipAnimation = true
        )
    }

    /**
     * Example: filter set, total 42, three source items, still loading, no error gives five rows:
     * header, three issues, loading.
     */
    fun map(
            filters: Filters,
            itemsCurrentlyOpening: Set<OpeningIssue>,
            downloadRegistry: Map<IssueIdentifier, PrenlyIssueManager.DownloadProgress>,
            pageData: PagingDataSource.SearchResult<SearchSourceItem>
    ): ArchiveItemData {
        val items: MutableList<PublicationPreviewAdapterItem> = mutableListOf()
        createHeader(filters, pageData)?.let { items += it }
        items += pageData.items.map {
            itemConverter.sourceToAdapterItem(it, itemsCurrentlyOpening, downloadRegistry)
        }

        if (pageData.isLoading) {
            items += LoadingArchiveItem()
        }

        // The retry row comes last, after any loading row, and carries the cause so the row can
        // describe the failure.
        val initialPageLoadingError: NoInternetCause? = pageData.errorLoadingLastPage
        if (initialPageLoadingError != null) {
            items += RetryArchiveItem(
                    errorNoInternetCause = initialPageLoadingError,
                    retryTextColor = retryTextColor
            )
        }
        return ArchiveItemData(
                items = items.toList(),
                hasDataLoaded = pageData.items.isNotEmpty(),
                isLoading = pageData.isLoading,
                isFinished = pageData.isFinished,
                isError = pageData.isFailedLoadingLastPage,
                request = RequestData(id = pageData.requestId, totalEntries = pageData.totalEntries)
        )
    }

    private companion object {
        const val SEARCH_HITS_ITEM_ID: Long = 1555
    }
}
