/*
 * Tracks whether a screen and its sub-screen are shown, using two boolean flows that implementers
 * supply. The default show and hide methods only flip those flows and ignore the activity and
 * sub-screen type. shouldShow returns false unless overridden.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal interface ConsentToggle {
    val shownFlow: MutableStateFlow<Boolean>

    val shownState: StateFlow<Boolean>
        get() = shownFlow

    val isShown: Boolean
        get() = shownFlow.value

    fun show(activity: FragmentActivity) {
        shownFlow.value = true
    }

    fun hide() {
        shownFlow.value = false
    }

    val subScreenFlow: MutableStateFlow<Boolean>

    val subScreenState: StateFlow<Boolean>
        get() = subScreenFlow

    val isSubScreenShown: Boolean
        get() = subScreenFlow.value

    /**
     * subScreenType is unused here, so every sub-screen type sets the same flag.
     */
    fun showSubScreen(activity: FragmentActivity, subScreenType: SubScreenType) {
        subScreenFlow.value = true
    }

    fun hideSubScreen() {
        subScreenFlow.value = false
    }

    fun shouldShow(sharedPreferences: SharedPreferences): Boolean = false
}
