package se.synenia.media.reader.pushmessages.settings

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.annotation.Single
import se.synenia.prenly.domain.model.PushRegistrationSettings
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.model.net.DataResult
import se.synenia.repository.configuration.ConfigurationRepository
import unnamed.LogHolder

/**
 * Keeps the device's push registration in step with the server: reads it, puts it back with
 * `enabled` set to whether the system lets the app post notifications, and puts it again with the
 * token when Firebase hands out a new one. Topics are shown to users who already subscribe to one, and to
 * everyone else only when the app configuration's push_notifications.show_topics_to_new_users is set.
 */
@Single
class AppNotificationSettingsManager(
    private val context: Context,
    private val repository: Repository,
    private val configurationRepository: ConfigurationRepository,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) {

    sealed interface FirebaseTokenState {
        data object Uninitialized : FirebaseTokenState
        data class Initialized(val token: String) : FirebaseTokenState
    }

    /**
     * What the settings screens and the web bridge show: the topics offered to the user, and the
     * titles whose new issues a silent push downloads.
     */
    data class NotificationSettings(
        val topics: List<PushRegistrationSettings.Topic> = emptyList(),
        val silentPushTitleIds: List<Int> = emptyList(),
    )

    private val mutex = Mutex()

    private val settings = MutableStateFlow(NotificationSettings())
    val notificationSettings: StateFlow<NotificationSettings> = settings.asStateFlow()

    private val notificationsEnabled = MutableStateFlow(systemNotificationsEnabled())

    /**
     * Whether the system lets the app post notifications, as of the last fetch or registration.
     */
    val areNotificationsEnabled: StateFlow<Boolean> = notificationsEnabled.asStateFlow()

    private val tokenState = MutableStateFlow<FirebaseTokenState>(FirebaseTokenState.Uninitialized)
    val firebaseToken: StateFlow<FirebaseTokenState> = tokenState.asStateFlow()

    init {
        forceFetch()
        // Signing in or out changes whose registration the server answers with: fetched again.
        repository.observeUserInfo().map { it.isLoggedIn }.distinctUntilChanged().subscribe { forceFetch() }
    }

    /**
     * Reads the registration from the server; puts it back when its `enabled` no longer matches
     * the system setting.
     */
    fun forceFetch(): Job = scope.launch { synchronize(putBack = false) }

    fun onFirebaseTokenChanged(token: String) {
        tokenState.value = FirebaseTokenState.Initialized(token)
        scope.launch { synchronize(putBack = true) }
    }

    /**
     * Puts the given topic subscriptions to the server; throws when the server refuses them.
     */
    suspend fun subscribeTopicPush(topics: List<PushRegistrationSettings.Topic>) {
        mutex.withLock {
            val fetched = repository.getPushNotificationSettings().await().orThrow()
            publish(put(fetched.copy(enabled = refreshNotificationsEnabled(), topics = topics, token = currentToken() ?: fetched.token)))
        }
    }

    /**
     * Puts the titles whose new issues a silent push downloads to the server; throws when the
     * server refuses them.
     */
    suspend fun subscribeSilentPush(titleIds: List<Int>) {
        mutex.withLock {
            val fetched = repository.getPushNotificationSettings().await().orThrow()
            publish(put(fetched.copy(enabled = refreshNotificationsEnabled(), silentPushTitleIds = titleIds, token = currentToken() ?: fetched.token)))
        }
    }

    private suspend fun synchronize(putBack: Boolean) {
        try {
            mutex.withLock {
                val enabled = refreshNotificationsEnabled()
                val fetched = repository.getPushNotificationSettings().await().orThrow()
                val wanted = fetched.copy(enabled = enabled, token = currentToken() ?: fetched.token)
                publish(if (putBack || wanted != fetched) put(wanted) else fetched)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogHolder.logger.warn(e, "Push registration settings not synchronized")
        }
    }

    private suspend fun put(registration: PushRegistrationSettings): PushRegistrationSettings =
        repository.setPushNotificationSettings(registration).await().orThrow()

    private fun publish(registration: PushRegistrationSettings) {
        val showTopicsToNewUsers =
            configurationRepository.getAppConfig()?.pushNotification?.showTopicsToNewUsers == true
        val topics = registration.topics.takeIf { topics ->
            showTopicsToNewUsers || topics.any { it.subscribed }
        } ?: emptyList()
        settings.update { it.copy(topics = topics, silentPushTitleIds = registration.silentPushTitleIds) }
    }

    private fun currentToken(): String? = (tokenState.value as? FirebaseTokenState.Initialized)?.token

    private fun refreshNotificationsEnabled(): Boolean =
        systemNotificationsEnabled().also { notificationsEnabled.value = it }

    private fun systemNotificationsEnabled(): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    private fun <T> DataResult<T>.orThrow(): T {
        error?.let { throw it }
        return data ?: throw IllegalStateException("Push registration settings missing")
    }
}
