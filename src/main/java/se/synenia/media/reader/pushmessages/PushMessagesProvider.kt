/*
 * Contract for a push backend: one-time setup with the Application, token updates, and handling of
 * received messages with a Boolean result.
 */
package se.synenia.media.reader.pushmessages

import android.app.Application
import android.content.Context

import com.google.firebase.messaging.RemoteMessage

interface PushMessagesProvider {
    fun onApplicationOnCreateInit(applicationContext: Application)

    fun onFirebaseTokenChanged(instanceId: String)

    fun onMessageReceived(context: Context, remoteMessage: RemoteMessage): Boolean
}
