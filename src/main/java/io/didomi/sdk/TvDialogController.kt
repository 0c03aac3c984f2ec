/*
 * Implements ConsentToggle for TV: show launches TVNoticeDialogActivity and showSubScreen launches
 * TVPreferencesDialogActivity, each then calling the interface's default. Two private flows, both
 * starting false, back shownFlow and subScreenFlow.
 */
package io.didomi.sdk

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.notice.ctv.TVNoticeDialogActivity
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Opens the TV notice and preferences dialog activities.
 */
internal class TvDialogController : ConsentToggle {

    override val shownFlow: MutableStateFlow<Boolean>
        get() = preferencesVisibility

    override val subScreenFlow: MutableStateFlow<Boolean>
        get() = noticeVisibility

    // Visibility
    private val noticeVisibility = MutableStateFlow(false)
    private val preferencesVisibility = MutableStateFlow(false)

    override fun show(activity: FragmentActivity) {
        // The application context only names the target class; the launch itself goes through the
        // activity.
        val intent = Intent(activity.applicationContext, TVNoticeDialogActivity::class.java)
            .addFlags(0)
        activity.startActivity(intent)
        super.show(activity)
    }

    override fun showSubScreen(activity: FragmentActivity, subScreenType: VendorFilter) {
        // The filter reaches the preferences activity as an intent extra, so it must be a type
        // putExtra accepts.
        val intent = Intent(activity.applicationContext, TVPreferencesDialogActivity::class.java)
            .addFlags(0)
            .putExtra("OPEN_SUBSCREEN", subScreenType)
        activity.startActivity(intent)
        super.showSubScreen(activity, subScreenType)
    }

    companion object
}
