package se.synenia.media.reader.screens.settings

import androidx.appcompat.app.AlertDialog
import se.synenia.media.reader.R
import se.synenia.media.reader.activity.StartPageActivity

/**
 * Shows the app's reading instructions over the start page, until StartPageActivity has an
 * instructions screen of its own (a member of that name takes precedence over this).
 */
internal fun StartPageActivity.showInstructionsFragment() {
    AlertDialog.Builder(this)
        .setTitle(R.string.instructions)
        .setMessage(R.string.instructions_text)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}
