/*
 * Maps each of the issue manager's three download states to a carousel item status.
 * DownloadDisabled is never produced here.
 */
package se.synenia.media.reader.widget.startpage

import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.widget.startpage.CarouselComponentModel.Data.CarouselItem.DownloadStatus

/**
 * The issue manager's download state as a carousel item shows it.
 */
internal fun IssueManager.DownloadStatus.toDownloadStatus(): DownloadStatus = when (this) {
    IssueManager.DownloadStatus.NOT_DOWNLOADED -> DownloadStatus.DownloadAvailable
    IssueManager.DownloadStatus.DOWNLOAD_IN_PROGRESS -> DownloadStatus.DownloadInProgress
    IssueManager.DownloadStatus.DOWNLOADED -> DownloadStatus.Downloaded
}
