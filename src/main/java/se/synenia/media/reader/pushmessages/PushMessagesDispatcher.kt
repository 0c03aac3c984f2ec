/*
 * Sets up the push provider with the Application and keeps it updated with the current Firebase
 * token. Koin builds it eagerly at start-up. On construction it initializes the provider, then
 * launches a coroutine that watches the settings manager's token state and passes each initialized
 * token on. Received messages go to the provider unchanged, and its Boolean result is returned.
 */
package se.synenia.media.reader.pushmessages

import android.app.Application
import android.content.Context

import com.google.firebase.messaging.RemoteMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import org.koin.core.annotation.Single

import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager

@Single(createdAtStart = true)
class PushMessagesDispatcher(
    context: Application,
    private val prenlyPushProvider: PushMessagesProvider,
    appNotificationSettingsManager: AppNotificationSettingsManager,
    coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
) {
    /**
     * Provider setup finishes before the token watch is launched, so the provider is initialized
     * before any token is forwarded.
     */
    init {
        prenlyPushProvider.onApplicationOnCreateInit(context)
        watchFirebaseToken(coroutineScope, appNotificationSettingsManager)
    }

    internal fun onFirebaseTokenChanged(instanceId: String) {
        prenlyPushProvider.onFirebaseTokenChanged(instanceId)
    }

    private fun watchFirebaseToken(
        coroutineScope: CoroutineScope,
        appNotificationSettingsManager: AppNotificationSettingsManager
    ) {
        // Collection stays suspended in this scope until the flow completes or the scope is
        // cancelled.
        coroutineScope.launch {
            appNotificationSettingsManager
                .firebaseToken
                .filterIsInstance<AppNotificationSettingsManager.FirebaseTokenState.Initialized>()
                .map { it.token }
                .collect {
                    onFirebaseTokenChanged(it)
                }
        }
    }

    fun onMessageReceived(context: Context, remoteMessage: RemoteMessage): Boolean {
        return prenlyPushProvider.onMessageReceived(context, remoteMessage)
    }
}
