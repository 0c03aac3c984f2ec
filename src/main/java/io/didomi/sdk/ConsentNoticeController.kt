/*
 * Displays either the consent notice or the purposes preferences screen on a FragmentActivity.
 * Nothing happens when that screen is already displayed or when the activity is not in a valid
 * state. After a fragment is shown, the call is passed on to the ConsentToggle default
 * implementation.
 */
package io.didomi.sdk

import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

internal class ConsentNoticeController @Inject constructor(
    private val configurationRepository: ConfigLoader
) : ConsentToggle {
    /**
     * Both flows start at false, and nothing in this class writes to them directly.
     */
    override val shownFlow = MutableStateFlow(false)
    override val subScreenFlow = MutableStateFlow(false)

    override fun show(activity: FragmentActivity) {
        if (isNoticeDisplayed()) return

        if (activity.isInValidState()) {
            // Check to see if we need to show a bottom or a central "popup" notice
            if (shouldShowNotice(configurationRepository)) {
                ConsentNoticeBottomFragment.show(activity.supportFragmentManager)
            } else {
                ConsentNoticePopupFragment.show(activity.supportFragmentManager)
            }
            // This is reached only after a fragment has actually been shown, so the inherited show
            // logic never runs for an invalid activity or a duplicate request.
            super.show(activity)
        } else {
            Log.w("Activity is not in a valid state, cannot show notice.")
        }
    }

    override fun showSubScreen(activity: FragmentActivity, subScreenType: VendorFilter) {
        if (isPreferencesDisplayed()) return

        if (activity.isInValidState()) {
            PurposesFragment.show(activity.supportFragmentManager, subScreenType)
            super.showSubScreen(activity, subScreenType)
        } else {
            Log.w("Activity is not in a valid state, cannot show preferences.")
        }
    }
}
