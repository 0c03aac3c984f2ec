package se.synenia.media.reader.screens.archive.datasource

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicLong
import se.synenia.media.reader.event.net.NoInternetCause
import se.synenia.prenly.domain.model.net.DataResult

/**
 * Loads a listing page by page. Every state of the loaded pages is published on [pageStream];
 * [loadNext] asks for the next page unless one is loading or the last was reached.
 */
abstract class PagingDataSource<T>(private val pageSize: Int = PAGE_SIZE) {

    /**
     * The items loaded so far. totalEntries is -1 until the server told it; requestId tells one
     * data source's results from another's.
     */
    class SearchResult<T>(
        val items: List<T>,
        val totalEntries: Int,
        val requestId: Long,
        val isLoading: Boolean,
        val isFinished: Boolean,
        val errorLoadingLastPage: NoInternetCause?
    ) {
        fun isTotalEntriesExists(): Boolean = totalEntries >= 0

        val isFailedLoadingLastPage: Boolean
            get() = errorLoadingLastPage != null
    }

    /** One page as the server gave it. */
    class Page<T>(val items: List<T>, val totalEntries: Int)

    private val requestId = nextRequestId.incrementAndGet()
    private val state = BehaviorSubject.createDefault(
        SearchResult<T>(emptyList(), -1, requestId, false, false, null)
    )
    private var loading: Disposable? = null

    @JvmField
    val pageStream: Observable<SearchResult<T>> = state.hide()

    protected abstract fun loadPage(limit: Int, offset: Int): Observable<DataResult<Page<T>>>

    @Synchronized
    fun loadNext() {
        val current = state.value!!
        if (current.isLoading || current.isFinished) return
        state.onNext(SearchResult(current.items, current.totalEntries, requestId, true, false, null))
        loading = loadPage(pageSize, current.items.size)
            .firstOrError()
            .subscribe(
                { result ->
                    val page = result.data
                    if (result.indicatesSuccess() && page != null) pageLoaded(page) else pageFailed(result.error)
                },
                ::pageFailed
            )
    }

    @Synchronized
    private fun pageLoaded(page: Page<T>) {
        val items = state.value!!.items + page.items
        val finished = page.items.size < pageSize || (page.totalEntries >= 0 && items.size >= page.totalEntries)
        state.onNext(SearchResult(items, page.totalEntries, requestId, false, finished, null))
    }

    @Synchronized
    private fun pageFailed(error: Throwable?) {
        val current = state.value!!
        val cause = when (error) {
            is UnknownHostException, is ConnectException -> NoInternetCause.NO_INTERNET
            else -> NoInternetCause.UNREACHABLE_SERVER
        }
        state.onNext(SearchResult(current.items, current.totalEntries, requestId, false, false, cause))
    }

    companion object {
        const val PAGE_SIZE = 20
        private val nextRequestId = AtomicLong()
    }
}
