package se.synenia.media.reader.utils

import org.joda.time.DateTime
import se.synenia.media.reader.database.IssueInfoCache
import se.synenia.media.reader.issuemanager.PrenlyIssueManager

/** Changes to what the device keeps of an issue. */
object IssueInfoUtil {

    @JvmStatic
    fun getWriter(issue: IssueInfoCache.OfflineIssueInfo): Writer = Writer(issue)

    /**
     * Collects an issue's offline flags; commit applies them. An issue no longer available offline
     * is dropped from the issue manager's downloads; media, text and date go with it.
     */
    class Writer internal constructor(private val issue: IssueInfoCache.OfflineIssueInfo) {
        private var availableOffline = issue.isAvailableOffline
        private var mediaDownloaded = issue.isAvailableOffline
        private var textDownloaded = issue.isAvailableOffline
        private var downloadedDate: DateTime? = null

        fun setAvailableOffline(value: Boolean) = apply { availableOffline = value }

        fun setMediaDownloaded(value: Boolean) = apply { mediaDownloaded = value }

        fun setTextDownloaded(value: Boolean) = apply { textDownloaded = value }

        fun setDownloadedDate(value: DateTime?) = apply { downloadedDate = value }

        fun commit() {
            if (issue.isAvailableOffline && !(availableOffline && mediaDownloaded && textDownloaded)) {
                PrenlyIssueManager.getInstance().deleteDownloadedIssue(issue.identifier, false)
            }
        }
    }
}
