package se.synenia.media.reader.service.issuedownloadservice

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import se.synenia.media.reader.dialog.SubscriptionModalDialog
import se.synenia.media.reader.event.OpenIssueEvent
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.media.reader.replica.ReplicaSearchBoxes
import se.synenia.prenly.domain.model.Issue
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
     * An issue read within a main publication (an insert, or a part of it), opened at partId.
     */
    @JvmStatic
    fun forIssue(contextIssueIdentifier: IssueIdentifier?, issueIdentifier: IssueIdentifier, partId: Int): IssueSpecifier =
        IssueSpecifier(issueIdentifier, contextIssueIdentifier, partId)

    /**
     * Told when the opened issue is ready to be shown.
     */
    fun interface Callback {
        fun onIssueReady(contextIssueIdentifier: IssueIdentifier, issue: Issue, sectionIndex: Int, articleId: Int, pageNr: Int)
    }

    /**
     * A [Callback] that also hears how the download goes; hideProgressBar follows a failure.
     */
    interface BasicCallback : Callback {
        fun onDownloadStarted()
        fun onDownloadProgress(bytesRead: Long, bytesTotal: Long)
        fun onAccessDenied()
        fun hideProgressBar()
    }

    /**
     * Where in the issue to open; without an article or page the issue opens at its start.
     */
    class IssueSpecifier internal constructor(
        private val issueIdentifier: IssueIdentifier,
        private val contextIssueIdentifier: IssueIdentifier? = null,
        private val partId: Int = 1,
    ) {
        private var callback: Callback? = null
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

        fun with(callback: Callback): IssueSpecifier = apply { this.callback = callback }

        fun open() {
            val opening = OpeningIssue(issueIdentifier)
            synchronized(openingIssues) { openingIssues.onNext(openingIssues.value!! + opening) }
            PrenlyIssueManager.getInstance().downloadIssue(issueIdentifier, object : IssueManager.DownloadIssueCallback {
                val basicCallback = callback as? BasicCallback
                override fun onDownloadStarted() { basicCallback?.onDownloadStarted() }
                override fun onDownloadProgress(progressPercent: Int) {
                    basicCallback?.onDownloadProgress(progressPercent.toLong(), 100)
                }
                override fun onDownloaded(downloaded: Array<IssueIdentifier>) {
                    finished(opening)
                    val context = contextIssueIdentifier ?: issueIdentifier
                    val issue = Issue(issueIdentifier.titleId, issueIdentifier.issueId)
                    OpenIssueEvent.postOpenPage(context, issue, partId, articleId, pageNr, searchBoxes)
                    callback?.onIssueReady(context, issue, partId, articleId, pageNr)
                }
                override fun onFail(throwable: Throwable) {
                    finished(opening)
                    basicCallback?.hideProgressBar()
                }
                override fun onAccessDenied() {
                    finished(opening)
                    SubscriptionModalDialog.showOverCurrentActivity()
                    basicCallback?.onAccessDenied()
                }
            })
        }

        private fun finished(opening: OpeningIssue) {
            synchronized(openingIssues) { openingIssues.onNext(openingIssues.value!! - opening) }
        }
    }
}
