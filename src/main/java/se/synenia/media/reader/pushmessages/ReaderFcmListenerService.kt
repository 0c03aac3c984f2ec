/*
 * Connects Firebase messaging callbacks to Koin-managed objects. New tokens go to the settings
 * manager, and the dispatcher's token watch passes them on. Messages go directly to the
 * dispatcher.
 */
package se.synenia.media.reader.pushmessages

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager

@OptIn(KoinInternalApi::class)
class ReaderFcmListenerService : FirebaseMessagingService() {

    /**
     * Resolved from Koin when the service is constructed, so both types must already be registered
     * by then.
     */
    private val appNotificationSettingsManager: AppNotificationSettingsManager = getKoinScope().get()

    private val pushMessagesDispatcher: PushMessagesDispatcher = getKoinScope().get()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The dispatcher's Boolean result is ignored here.
        pushMessagesDispatcher.onMessageReceived(this, remoteMessage)
    }

    /**
     * The token is not sent to the provider directly. It reaches the provider through the
     * dispatcher watching the settings manager's token flow.
     */
    override fun onNewToken(instanceId: String) {
        appNotificationSettingsManager.onFirebaseTokenChanged(instanceId)
    }
}
