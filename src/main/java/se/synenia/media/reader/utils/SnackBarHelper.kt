package se.synenia.media.reader.utils

import android.view.View
import com.google.android.material.snackbar.Snackbar
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.thread.Dispatch

/**
 * Shows short messages as a snackbar on the current activity; callable from any thread.
 */
object SnackBarHelper {
    @JvmStatic
    fun showSnackBar(message: String) {
        Dispatch.async.main {
            val activity = SyneniaReaderApplication.currentActivity ?: return@main
            val view = activity.findViewById<View>(android.R.id.content) ?: return@main
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
        }
    }
}
