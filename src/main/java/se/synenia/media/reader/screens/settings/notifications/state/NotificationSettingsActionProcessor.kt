/*
 * Declares an Orbit container host over the notification settings state and side effects, whose
 * single process entry point receives each screen action.
 */
package se.synenia.media.reader.screens.settings.notifications.state

import org.orbitmvi.orbit.ContainerHost

interface NotificationSettingsActionProcessor : ContainerHost<NotificationSettingsState, NotificationSettingsSideEffect> {
    fun process(action: NotificationSettingsAction)
}
