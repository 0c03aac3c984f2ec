package se.synenia.media.reader.issuemanager

import io.reactivex.rxjava3.core.Observable
import org.joda.time.LocalDate
import se.synenia.prenly.domain.model.Duration
import se.synenia.prenly.domain.model.IssueCollectionResult
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.net.DataResult

/**
 * The issue lists of the titles, fetched from the server, and the download state of each issue.
 */
interface IssueManager {

    enum class DownloadStatus {
        NOT_DOWNLOADED,
        DOWNLOAD_IN_PROGRESS,
        DOWNLOADED
    }

    interface DownloadIssueCallback {
        fun onDownloadStarted()
        fun onDownloadProgress(progressPercent: Int)
        fun onDownloaded(downloaded: Array<IssueIdentifier>)
        fun onFail(throwable: Throwable)
        fun onAccessDenied()
    }

    /**
     * The state of every issue that is downloaded or being downloaded; issues missing from the
     * map are not downloaded. Starts with the current map.
     */
    fun getIssueDownloadStatusFlow(): Observable<Map<IssueIdentifier, PrenlyIssueManager.DownloadProgress>>

    fun downloadIssue(issueIdentifier: IssueIdentifier, callback: DownloadIssueCallback?)

    /**
     * With continuousCollectiveWork the issue's inserts, read as one continuous work with it, are
     * deleted along with it.
     */
    fun deleteDownloadedIssue(issueIdentifier: IssueIdentifier, continuousCollectiveWork: Boolean)

    fun requestLatestIssues(titleId: Int, limit: Int): Observable<DataResult<List<IssueInfo>>>

    fun requestIssues(titleId: Int, issueIds: List<String>): Observable<DataResult<List<IssueInfo>>>

    fun requestIssueCollection(
        titleIds: List<Int>,
        limit: Int,
        offset: Int,
        fromDate: LocalDate?,
        toDate: LocalDate?
    ): Observable<DataResult<IssueCollectionResult>>

    fun requestCarouselIssues(
        titleIds: List<Int>,
        numberOfDays: Int,
        startDay: Int,
        countIssuesPerTitle: Boolean
    ): Observable<DataResult<List<IssueInfo>>>

    fun requestHistoricalIssues(titleId: Int, durations: List<Duration>): Observable<DataResult<List<IssueInfo>>>
}
