package se.synenia.media.reader.database

import java.util.concurrent.ConcurrentHashMap
import se.synenia.media.reader.issuemanager.IssueManager.DownloadStatus
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.prenly.domain.model.IssueIdentifier

/**
 * What the app notes about issues it has shown: whether each has been read, and which of a
 * title's issues are kept on the device.
 */
object IssueInfoCache {

    private val readIssues = ConcurrentHashMap.newKeySet<IssueIdentifier>()

    @JvmStatic
    fun isRead(issueIdentifier: IssueIdentifier): Boolean = issueIdentifier in readIssues

    @JvmStatic
    fun getWriter(issueIdentifier: IssueIdentifier?): Writer = Writer(issueIdentifier)

    /** One issue the issue manager knows of; available offline once it is downloaded. */
    data class OfflineIssueInfo(val identifier: IssueIdentifier, val isAvailableOffline: Boolean)

    /** A copy of the title's issues that are downloaded or downloading. */
    @JvmStatic
    fun getIssueListCopy(titleId: Int): List<OfflineIssueInfo> =
        PrenlyIssueManager.getInstance().getIssueDownloadStatusFlow().blockingFirst()
            .filterKeys { it.titleId == titleId }
            .map { (identifier, progress) -> OfflineIssueInfo(identifier, progress.downloadStatus == DownloadStatus.DOWNLOADED) }

    /**
     * Collects changes to one issue; commit applies them. Without an issue, commit does nothing.
     */
    class Writer internal constructor(private val issueIdentifier: IssueIdentifier?) {
        private var read: Boolean? = null

        fun setRead(read: Boolean): Writer = apply { this.read = read }

        fun commit() {
            val identifier = issueIdentifier ?: return
            when (read) {
                true -> readIssues.add(identifier)
                false -> readIssues.remove(identifier)
                null -> Unit
            }
        }
    }
}
