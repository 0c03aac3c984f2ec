package se.synenia.media.reader.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import se.synenia.media.reader.R
import se.synenia.media.reader.activity.SyneniaReaderApplication

/**
 * Tells the user that the content needs a subscription.
 */
class SubscriptionModalDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.subscription_required_title)
            .setMessage(R.string.subscription_required_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        const val TAG = "SubscriptionModalDialog"

        fun newInstance() = SubscriptionModalDialog()

        /** Shows the dialog once over the activity in front (on the main thread), as WebFragment does for the bridge's alert. */
        @JvmStatic
        fun showOverCurrentActivity() {
            val fragmentManager = (SyneniaReaderApplication.currentActivity as? FragmentActivity)?.supportFragmentManager ?: return
            if (fragmentManager.findFragmentByTag(TAG) == null && !fragmentManager.isStateSaved) {
                newInstance().show(fragmentManager, TAG)
            }
        }
    }
}
