/*
 * One helper that opens this app's notification settings, and falls back to its app details page
 * when no activity handles that screen.
 */
package se.synenia.media.reader.pushmessages

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import timber.log.Timber

object NotificationUtils {
    /** Opens the system's notification settings of this app, else the app's details page. */
    @JvmStatic
    fun openNotificationsSystemSettings(context: Context) {
        // The package extra tells the settings screen which app's notifications to show.
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No notification settings screen")
            // The fallback's startActivity has no catch around it, so a failure there reaches the
            // caller.
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)),
            )
        }
    }
}
