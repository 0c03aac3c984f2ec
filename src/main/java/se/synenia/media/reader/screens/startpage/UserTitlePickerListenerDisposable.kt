/*
 * A Compose disposal result that detaches the attach listener from the FragmentManager. If a
 * UserTitlePickerDialog is still found under the user_title_picker tag, it also clears that
 * dialog's selection listener. The safe cast skips a missing fragment, or one of another type,
 * without error.
 */
package se.synenia.media.reader.screens.startpage

import androidx.compose.runtime.DisposableEffectResult
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import se.synenia.media.reader.screens.usertitlepicker.UserTitlePickerDialog

private class UserTitlePickerListenerDisposable(
    private val fragmentManager: FragmentManager,
    private val listener: FragmentOnAttachListener,
) : DisposableEffectResult {

    override fun dispose() {
        fragmentManager.removeFragmentOnAttachListener(listener)
        val dialog =
            fragmentManager.findFragmentByTag("user_title_picker")
                as? UserTitlePickerDialog
        // Nulling the listener stops a surviving dialog from calling back through this disposed
        // effect.
        dialog?.onTitleSelectedListener = null
    }
}
