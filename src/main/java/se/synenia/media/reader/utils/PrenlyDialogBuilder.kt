/*
 * show builds the AlertDialog and shows it at once. The OK content description must be set before
 * show, since show reads it both as the fallback OK label (when okButtonText is null) and as the
 * description of the shown button.
 */
package se.synenia.media.reader.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog

/**
 * A confirm dialog with a title, a message, an OK and a cancel button. Cancelling, by the button or
 * by leaving the dialog, calls onCancel.
 */
class PrenlyDialogBuilder(
    private val activity: Activity,
    private val title: String,
    private val message: String,
    private val onOk: ((Dialog) -> Unit)?,
    private val onCancel: ((Dialog) -> Unit)?,
    private val okButtonText: String?,
) {
    private var okButtonContentDescription: String? = null

    fun setOkButtonContentDescription(contentDescription: String?): PrenlyDialogBuilder = apply {
        okButtonContentDescription = contentDescription
    }

    fun show(): Dialog {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(okButtonText ?: okButtonContentDescription ?: activity.getString(android.R.string.ok)) { d, _ ->
                onOk?.invoke(d as Dialog)
            }
            .setNegativeButton(android.R.string.cancel) { d, _ -> (d as Dialog).cancel() }
            .create()
        // The cancel button calls cancel(), so it reaches this same listener, and onCancel runs on
        // one path whichever way the dialog was cancelled.
        dialog.setOnCancelListener { onCancel?.invoke(dialog) }
        dialog.show()
        // Buttons exist only once the dialog is shown, so this runs after show(); a null
        // description leaves the button without one.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.contentDescription = okButtonContentDescription
        return dialog
    }
}
