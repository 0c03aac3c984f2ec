/*
 * Models notification settings as either still loading or loaded, with the global enabled flag,
 * the available topics, and per-topic subscription choices keyed by integer.
 */
package se.synenia.media.reader.screens.settings.notifications.state

import se.synenia.prenly.domain.model.PushRegistrationSettings

sealed interface NotificationSettingsState {
    data object Loading : NotificationSettingsState
    data class Loaded(
        val notificationsEnabled: Boolean,
        val topics: List<PushRegistrationSettings.Topic>,
        val userTopicSubscriptions: Map<Int, Boolean> = emptyMap(),
    ) : NotificationSettingsState
}
