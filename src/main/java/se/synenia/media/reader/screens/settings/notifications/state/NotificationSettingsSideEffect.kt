/*
 * Lists the one-off side effects for notification settings; currently only closing the screen.
 */
package se.synenia.media.reader.screens.settings.notifications.state

sealed interface NotificationSettingsSideEffect {
    data object Close : NotificationSettingsSideEffect
}
