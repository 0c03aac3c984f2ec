/*
 * Sets the auto-download settings row status text to the localized on or off string for the given
 * flag.
 */
package se.synenia.media.reader.screens.settings

import se.synenia.media.reader.base.R
import se.synenia.media.reader.databinding.ItemSettingsBinding

internal fun SettingsFragment.collectAutoDownload(binding: ItemSettingsBinding, autoDownload: Boolean) = with(binding) {
    status.setText(
        getString(
            if (autoDownload) R.string.status_on
            else R.string.status_off
        )
    )
}
