/*
 * The container starts in Loading. Its create block waits for a forced fetch of the push settings
 * and then reduces to Loaded, with the enabled flag and the topics. CheckTopic stores
 * position-to-checked pairs in the Loaded state. Save overlays those pairs on the topics, sends
 * the result through subscribeTopicPush and posts Close only if that call returns. Both actions do
 * nothing while the state is still Loading.
 */
package se.synenia.media.reader.screens.settings.notifications.state

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.container
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import unnamed.LogHolder

/**
 * The configuration's topics as the push settings give them; checks are kept by position until
 * Save puts the topics to the server and closes the screen.
 */
class RealNotificationSettingsActionProcessor(
    scope: CoroutineScope,
    private val notificationSettingsManager: AppNotificationSettingsManager,
) : NotificationSettingsActionProcessor {

    override val container: Container<NotificationSettingsState, NotificationSettingsSideEffect> =
        scope.container(NotificationSettingsState.Loading) {
            // join waits for the fetch to finish, so Loaded reads the fetched values rather than
            // the ones held before it.
            notificationSettingsManager.forceFetch().join()
            reduce {
                NotificationSettingsState.Loaded(
                    notificationSettingsManager.areNotificationsEnabled.value,
                    notificationSettingsManager.notificationSettings.value.topics,
                )
            }
        }

    override fun process(action: NotificationSettingsAction) {
        when (action) {
            is NotificationSettingsAction.CheckTopic -> intent {
                val loaded = state as? NotificationSettingsState.Loaded ?: return@intent
                // A later check at the same position replaces the earlier one: {0: true} plus (0
                // to false) gives {0: false}.
                reduce { loaded.copy(userTopicSubscriptions = loaded.userTopicSubscriptions + (action.position to action.checked)) }
            }
            NotificationSettingsAction.Save -> intent {
                val loaded = state as? NotificationSettingsState.Loaded ?: return@intent
                // Example: topics A (subscribed) and B (not subscribed) with {0: false} give A
                // unsubscribed and B unchanged.
                val topics = loaded.topics.mapIndexed { position, topic ->
                    loaded.userTopicSubscriptions[position]?.let { topic.copy(subscribed = it) } ?: topic
                }
                try {
                    notificationSettingsManager.subscribeTopicPush(topics)
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that the intent stops when its scope is
                    // cancelled, instead of being logged as a failed save.
                    throw e
                } catch (e: Exception) {
                    LogHolder.logger.warn(e, "Notification topics not saved")
                    // Nothing is reduced and Close isn't posted, so the screen stays open with the
                    // user's checks kept.
                    return@intent
                }
                postSideEffect(NotificationSettingsSideEffect.Close)
            }
        }
    }
}
