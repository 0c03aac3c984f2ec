package se.synenia.media.reader.service.issuedownloadservice

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import se.synenia.media.reader.event.OpenIssueEvent
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.media.reader.replica.ReplicaSearchBoxes
import se.synenia.prenly.domain.model.IssueIdentifier

/**
 * Opens issues: the issue is fetched through the issue manager, then an [OpenIssueEvent] asks the
 * reader to show it. The issues being opened are published on [issueOpenInProgressFlow].
 */
object IssueDownloadService {

    private val openingIssues = BehaviorSubject.createDefault<Set<OpeningIssue>>(emptySet())

    @JvmField
    val issueOpenInProgressFlow: Observable<Set<OpeningIssue>> = openingIssues.hide()

    @JvmStatic
    fun forIssue(issueIdentifier: IssueIdentifier): IssueSpecifier = IssueSpecifier(issueIdentifier)

    /**
     * Where in the issue to open; without an article or page the issue opens at its start.
     */
    class IssueSpecifier internal constructor(private val issueIdentifier: IssueIdentifier) {
        private var articleId = -1
        private var pageNr = -1
        private var searchBoxes: ReplicaSearchBoxes? = null

        fun setArticleId(articleId: Int): IssueSpecifier = apply { this.articleId = articleId }

        /**
         * The reader finds the spread from the page, so only pageNo and the search boxes are passed on.
         */
        fun setPage(spreadNo: Int, pageNo: Int, searchBoxes: ReplicaSearchBoxes?): IssueSpecifier = apply {
            this.pageNr = pageNo
            this.searchBoxes = searchBoxes
        }

        fun open() {
            val opening = OpeningIssue(issueIdentifier)
            synchronized(openingIssues) { openingIssues.onNext(openingIssues.value!! + opening) }
            PrenlyIssueManager.getInstance().downloadIssue(issueIdentifier, object : IssueManager.DownloadIssueCallback {
                override fun onDownloadStarted() {}
                override fun onDownloadProgress(progressPercent: Int) {}
                override fun onDownloaded(downloaded: Array<IssueIdentifier>) {
                    finished(opening)
                    OpenIssueEvent.postOpenPage(issueIdentifier, null, 1, articleId, pageNr, searchBoxes)
                }
                override fun onFail(throwable: Throwable) = finished(opening)
                override fun onAccessDenied() = finished(opening)
            })
        }

        private fun finished(opening: OpeningIssue) {
            synchronized(openingIssues) { openingIssues.onNext(openingIssues.value!! - opening) }
        }
    }
}
