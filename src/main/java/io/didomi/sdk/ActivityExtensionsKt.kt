/*
 * Returns true only when the activity isn't finishing, its fragment state isn't saved, and its
 * lifecycle has reached minimumState.
 */
package io.didomi.sdk

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

internal fun FragmentActivity.isInStateAtLeast(
    minimumState: Lifecycle.State = Lifecycle.State.STARTED
): Boolean {
    return !isFinishing && !supportFragmentManager.isStateSaved && lifecycle.currentState.isAtLeast(minimumState)
}
