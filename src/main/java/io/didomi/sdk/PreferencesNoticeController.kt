/*
 * Tracks whether the consent notice and its preferences sub-screen are showing, and opens both
 * through a web-view dialog fragment. The two state flows back the ConsentToggle base behaviour.
 * The notice view attached with setNoticeView decides what counts as visible: isShown needs the
 * base flag plus a visible notice without preferences, and isSubScreenShown needs preferences
 * visible. Both show methods return early when already showing, and open the dialog only when the
 * activity passes isInStateAtLeast.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.MutableStateFlow

internal class PreferencesNoticeController: ConsentToggle {

    private val noticeVisibility = MutableStateFlow(false)
    private val preferencesVisibility = MutableStateFlow(false)
    private var noticeView: ConsentNoticeManager? = null

    fun setNoticeView(view: ConsentNoticeManager?) {
        this.noticeView = view
    }

    override val subScreenFlow: MutableStateFlow<Boolean>
        get() = noticeVisibility
    override val shownFlow: MutableStateFlow<Boolean>
        get() = preferencesVisibility

    override fun hideSubScreen() {
        super.hideSubScreen()
        // Preferences are hidden only when the shown state holds and the view reports them
        // visible; with no view attached nothing happens.
        if (shownState.value) {
            if (noticeView?.preferencesVisible == true) {
                noticeView?.hidePreferences()
            }
        }
    }

    override val isShown: Boolean get() {
        if (super.isShown) {
            val view = noticeView
            if (view != null && view.noticeVisible && !view.preferencesVisible) {
                return true
            }
        }
        return false
    }

    override val isSubScreenShown: Boolean get() {
       // Either base flag is enough, but a null view makes this false.
       return (super.isShown || super.isSubScreenShown)
               && noticeView?.preferencesVisible == true
    }

    val isPreferencesVisible: Boolean get() {
        return super.isSubScreenShown
    }

    override fun show(activity: FragmentActivity) {
        if (isShown) return
        if (activity.isInStateAtLeast()) {
            super.show(activity)
            WebViewUiDialogFragment.show(activity.supportFragmentManager)
        } else {
            Log.w("Activity is not in a valid state, cannot show notice.")
        }
    }

    override fun showSubScreen(activity: FragmentActivity, subScreenType: VendorFilter) {
        if (isSubScreenShown) return
        if (activity.isInStateAtLeast()) {
            super.showSubScreen(activity, subScreenType)
            // The Vendors filter passes 1 as the second argument; every other filter passes 0.
            WebViewUiDialogFragment.show(
                activity.supportFragmentManager,
                if (subScreenType == VendorFilter.Vendors) 1 else 0
            )
        } else {
            Log.w("Activity is not in a valid state, cannot show preferences.")
        }
    }

    override fun shouldShow(preferences: SharedPreferences): Boolean  {
        // A missing key reads as false, so the notice is shown unless the cached flag was stored
        // as true.
        return !preferences.getBoolean("Didomi_WebSdk_Cached", false)
    }
}
