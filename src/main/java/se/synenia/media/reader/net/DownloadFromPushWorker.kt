/*
 * Checks the named title against the silent-push titles and, when it is one of them, downloads the
 * issue on the main dispatcher. The check uses the settings manager's current value, which holds
 * an empty list until the settings are fetched. In that case the work ends with success and
 * downloads nothing. download reads the issue's status from IssueManager's status stream first. It
 * either waits out a running download or starts a new one and suspends until a callback reports
 * how it ended.
 */
package se.synenia.media.reader.net

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import se.synenia.prenly.domain.model.IssueIdentifier
import kotlin.coroutines.resume

/**
 * Downloads the issue a silent push names (input keys [KEY_TITLE_ID] and [KEY_ISSUE_ID]) when its
 * title is one the user set for silent-push downloads. Built by Koin's WorkManager factory.
 */
class DownloadFromPushWorker(
    context: Context,
    params: WorkerParameters,
    private val notificationSettingsManager: AppNotificationSettingsManager,
    private val issueManager: IssueManager,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // Without an issue id there is nothing to fetch, so the work ends as failed.
        val issueId = inputData.getString(KEY_ISSUE_ID) ?: return Result.failure()
        // A missing title id reads as -1, which passes the check below only if the silent-push
        // list holds -1.
        val titleId = inputData.getInt(KEY_TITLE_ID, NO_TITLE_ID)
        if (titleId !in notificationSettingsManager.notificationSettings.value.silentPushTitleIds) {
            // Success here means the push was handled by choosing not to download, not that an
            // issue arrived.
            return Result.success()
        }
        return withContext(Dispatchers.Main) { download(IssueIdentifier(titleId, issueId)) }
    }

    /**
     * IssueManager ignores a request for an issue already being downloaded, so that case waits
     * for the running download to end instead.
     */
    private suspend fun download(issue: IssueIdentifier): Result {
        // Each emission is the whole status map; this keeps only this issue's status, null when
        // the map has no entry for it.
        val status = issueManager.getIssueDownloadStatusFlow()
            .asFlow()
            .map { it[issue]?.downloadStatus }
        // first() takes the first status the stream emits, which stands for the current state.
        if (status.first() == IssueManager.DownloadStatus.DOWNLOAD_IN_PROGRESS) {
            // Waits for the first status other than in progress; a null, meaning the issue left
            // the map, also ends the wait and counts as failure.
            val ended = status.first { it != IssueManager.DownloadStatus.DOWNLOAD_IN_PROGRESS }
            return if (ended == IssueManager.DownloadStatus.DOWNLOADED) Result.success() else Result.failure()
        }
        // The callback below resumes this coroutine exactly once with the download's outcome.
        return suspendCancellableCoroutine { continuation ->
            issueManager.downloadIssue(issue, object : IssueManager.DownloadIssueCallback {
                override fun onDownloadStarted() = Unit

                override fun onDownloadProgress(progressPercent: Int) = Unit

                override fun onDownloaded(downloaded: Array<IssueIdentifier>) {
                    // The isActive check stops a second resume, or one after cancellation, which
                    // would throw.
                    if (continuation.isActive) continuation.resume(Result.success())
                }

                override fun onFail(throwable: Throwable) {
                    if (continuation.isActive) continuation.resume(Result.failure())
                }

                // A refused download counts as failure, just like an error.
                override fun onAccessDenied() {
                    if (continuation.isActive) continuation.resume(Result.failure())
                }
            })
        }
    }

    companion object {
        /**
         * PrenlyPushMessagesProvider reads these same keys from the push data and passes them in
         * as input.
         */
        const val KEY_TITLE_ID = "title_id"
        const val KEY_ISSUE_ID = "issue_id"
        private const val NO_TITLE_ID = -1
    }
}
