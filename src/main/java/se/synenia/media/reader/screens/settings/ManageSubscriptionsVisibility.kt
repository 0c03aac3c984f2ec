/*
 * Maps the manage-subscriptions enabled flag to a View visibility, GONE when disabled and VISIBLE
 * otherwise, and applies it to that settings row.
 */
package se.synenia.media.reader.screens.settings

import android.view.View
import se.synenia.media.reader.databinding.FragmentSettingsBinding

internal fun FragmentSettingsBinding.manageSubscriptionsVisibility(
    manageSubscriptionsEnabled: Boolean
) = manageSubscriptionsVisibility(
    visibility =
    if (!manageSubscriptionsEnabled) View.GONE
    else View.VISIBLE
)

internal fun FragmentSettingsBinding.manageSubscriptionsVisibility(
    visibility: Int
) {
    manageSubscriptions.visibility = visibility
}
