/*
 * Shows the delete-account button only for a logged-in user with a configured deletion URL and
 * routes clicks to deleteAccountClicked with that URL.
 */
package se.synenia.media.reader.screens.settings

import android.view.View
import se.synenia.media.reader.databinding.FragmentSettingsBinding
import se.synenia.media.reader.talkbackmanager.applyButtonRole
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.prenly.domain.model.AppConfigSettings

internal fun SettingsFragment.setupAccountDeletion(binding: FragmentSettingsBinding, settings: AppConfigSettings) =
    with(binding) {
        val shouldShow = UserManager.isLoggedIn && settings.accountDeleteUrl != null
        deleteAccountButton.visibility = if (shouldShow) View.VISIBLE else View.GONE

        // Wired whenever the URL exists, even if the button stays hidden because nobody is logged
        // in.
        settings.accountDeleteUrl?.let { url ->
            deleteAccountButton.applyButtonRole()
            deleteAccountButton.setOnClickListener { deleteAccountClicked(url) }
        }
    }
