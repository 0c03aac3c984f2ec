/*
 * Shows the settings_on string in the notifications row status only when all notifications are
 * enabled, otherwise settings_off.
 */
package se.synenia.media.reader.screens.settings

import se.synenia.media.reader.base.R
import se.synenia.media.reader.databinding.ItemSettingsBinding

internal fun ItemSettingsBinding.collectNotificationStatus(isAllEnabled: Boolean) {
    if (isAllEnabled) {
        status.setText(R.string.settings_on)
    } else {
        status.setText(R.string.settings_off)
    }
}
