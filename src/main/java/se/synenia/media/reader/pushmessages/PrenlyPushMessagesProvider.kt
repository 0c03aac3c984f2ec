/*
 * onApplicationOnCreateInit creates the news channel. On Android 8 and later a notification posted
 * on a channel that does not exist is not shown, so this must run before post. onMessageReceived
 * checks each FCM message. The notification part takes priority, then an issue id in the data. A
 * message with neither returns false, meaning not handled. scheduleDownload passes the title and
 * issue keys to DownloadFromPushWorker through WorkManager.
 */
package se.synenia.media.reader.pushmessages

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.google.firebase.messaging.RemoteMessage
import org.koin.core.annotation.Single
import se.synenia.media.reader.R
import se.synenia.media.reader.net.DownloadFromPushWorker
import unnamed.LogHolder

/**
 * The app's own push handling: a message with a notification part is posted on the news channel;
 * a data message naming an issue (title_id, issue_id) schedules [DownloadFromPushWorker].
 */
@Single(binds = [PushMessagesProvider::class])
class PrenlyPushMessagesProvider : PushMessagesProvider {

    override fun onApplicationOnCreateInit(applicationContext: Application) {
        // Creating the channel again on each start only updates its name from the string resource.
        val channel = NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
            .setName(applicationContext.getString(R.string.push_channel_name))
            .build()
        NotificationManagerCompat.from(applicationContext).createNotificationChannel(channel)
    }

    override fun onFirebaseTokenChanged(instanceId: String) {
        LogHolder.logger.debug("Push token changed")
    }

    override fun onMessageReceived(context: Context, remoteMessage: RemoteMessage): Boolean {
        val notification = remoteMessage.notification
        val issueId = remoteMessage.data[DownloadFromPushWorker.KEY_ISSUE_ID]
        when {
            // A message that carries both a notification and an issue id is posted only; no
            // download is scheduled.
            notification != null -> post(context, notification)
            // The title id may be absent from the data; it is passed on as null.
            issueId != null -> scheduleDownload(context, remoteMessage.data[DownloadFromPushWorker.KEY_TITLE_ID], issueId)
            else -> return false
        }
        return true
    }

    private fun post(context: Context, notification: RemoteMessage.Notification) {
        // There is no launch intent when the package has no launcher activity; the notification
        // then has no tap action.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val built = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setAutoCancel(true)
            .setContentIntent(launch?.let { PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE) })
            .build()
        // The current time, cut to an Int, serves as the id. Later notifications therefore get new
        // ids and do not replace earlier ones. Two posted in the same millisecond would share an
        // id.
        NotificationManagerCompat.from(context).notify(System.currentTimeMillis().toInt(), built)
    }

    private fun scheduleDownload(context: Context, titleId: String?, issueId: String) {
        val request = OneTimeWorkRequestBuilder<DownloadFromPushWorker>()
            .setInputData(
                workDataOf(
                    DownloadFromPushWorker.KEY_TITLE_ID to titleId?.toIntOrNull(),
                    DownloadFromPushWorker.KEY_ISSUE_ID to issueId
                )
            )
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        // Each push enqueues its own work, so a repeated push runs a second download check.
        WorkManager.getInstance(context).enqueue(request)
    }

    private companion object {
        /**
         * This id must match the channel created in onApplicationOnCreateInit.
         */
        const val CHANNEL_ID = "news"
    }
}
