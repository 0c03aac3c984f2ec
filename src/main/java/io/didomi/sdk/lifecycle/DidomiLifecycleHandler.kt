/*
 * Shows Didomi's consent notice once the SDK is ready and an observed FragmentActivity is resumed,
 * and shows again a notice or preferences screen that was hidden when the system destroyed the
 * activity. observeActivity stores the activity in activityRef and attaches a new observer. All
 * observers share activityRef and the two visibility flags, while each observer keeps its own
 * paused and showPending state. A system destroy sets the flags in hideVisibleUi, and a later
 * resume restores the screens and clears the flags.
 */
package io.didomi.sdk.lifecycle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.didomi.sdk.Didomi
import io.didomi.sdk.Log
import io.didomi.sdk.isInStateAtLeast
import io.didomi.sdk.forceShowNotice
import io.didomi.sdk.isInitializeInProgress
import io.didomi.sdk.isPreferencesVisible
import io.didomi.sdk.setShouldShowNotice
import io.didomi.sdk.shouldShowNotice
import io.didomi.sdk.uiStateRepository
import java.lang.ref.WeakReference

class DidomiLifecycleHandler {

    /**
     * Set by hideVisibleUi when preferences were open at a system destroy. Cleared by
     * restoreVisibleUi, or by observeActivity when it replaces an activity that is still alive.
     */
    private var preferencesWasVisible: Boolean = false

    private var noticeWasVisible: Boolean = false

    /**
     * Weak, so the handler never keeps an activity alive. Observers compare their own activity
     * against it to tell whether they still belong to the current one.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null

    /**
     * Returns true only when a flag is set and the SDK is ready with no initialization running.
     * Otherwise onResume falls through to the normal notice path.
     */
    private fun isRestorable(): Boolean {
        if (!noticeWasVisible && !preferencesWasVisible) {
            return false
        }

        val didomi = Didomi.getInstance()
        return didomi.isReady && !didomi.isInitializeInProgress()
    }

    /**
     * If the previous activity is still alive, the flags are reset. If the system destroyed it,
     * onDestroy has already set activityRef to null, so the flags survive and the new activity can
     * restore the hidden UI.
     */
    fun observeActivity(activity: FragmentActivity) {
        if (activityRef?.get() != null) {
            noticeWasVisible = false
            preferencesWasVisible = false
        }
        activityRef = WeakReference(activity)
        activity.lifecycle.addObserver(createLifecycleObserver(activity))
    }

    private fun createLifecycleObserver(activity: FragmentActivity): LifecycleObserver {
        // This reference is separate from activityRef, so the observer can still identify its own
        // activity after activityRef moves on.
        val weakReference = WeakReference(activity)
        return object : DefaultLifecycleObserver {
            // Once set, later resumes of this activity register no further onReady callback.
            private var paused = false
            // Set when onReady ran before the activity was resumed, and consumed by the next
            // onResume.
            private var showPending = false

            override fun onDestroy(owner: LifecycleOwner) {
                weakReference.get()?.let { owningActivity ->
                    if (activityRef?.get() == owningActivity) {
                        // The observed activity is being destroyed: stop referencing it.
                        activityRef = null

                        // When the system destroys the activity (it is neither finishing nor
                        // changing configuration), hide the SDK UIs and remember which ones
                        // were visible so they can be restored on the next resume.
                        val destroyedBySystem = !owningActivity.let {
                            it.isFinishing || it.isChangingConfigurations
                        }
                        if (destroyedBySystem) {
                            hideVisibleUi()
                        }
                    }
                }
                // The observer detaches on every destroy, whether or not its activity was the
                // current one.
                weakReference.get()?.lifecycle?.removeObserver(this)
            }

            override fun onPause(owner: LifecycleOwner) {
                weakReference.get()?.let { pauseActivity ->
                    if (activityRef?.get() == pauseActivity) {
                        // The observed activity was paused: no new onReady callback is registered on its next resume.
                        paused = true
                        return
                    }
                }
                // Reached when this activity is gone or is no longer the observed one, so the
                // observer detaches.
                weakReference.get()?.lifecycle?.removeObserver(this)
            }

            override fun onResume(owner: LifecycleOwner) {
                weakReference.get()?.let { resumeActivity ->
                    val didomi = Didomi.getInstance()
                    // Restoring hidden UI takes precedence over a pending notice. Each branch
                    // returns, so no onReady callback is registered on the same resume.
                    if (isRestorable()) {
                        restoreVisibleUi(resumeActivity)
                        return
                    } else if (showPending) {
                        showPending = false
                        showNoticeIfNeeded(didomi, resumeActivity)
                        return
                    }

                    // Example: on the first resume paused is false, so onReady is registered.
                    // After a pause and a resume, paused is true and no callback is added.
                    if (!paused) {
                        didomi.onReady {
                            runShowNotice(didomi)
                        }
                    }
                }
            }

            private fun showNoticeIfNeeded(didomi: Didomi, resumeActivity: FragmentActivity) {
                if (!didomi.uiStateRepository.shouldShowNotice()) {
                    didomi.showNotice(resumeActivity)
                } else {
                    // The flag is set: skip showing the notice this time and clear it.
                    didomi.uiStateRepository.setShouldShowNotice(false)
                }
            }

            override fun onStart(owner: LifecycleOwner) {
            }

            override fun onStop(owner: LifecycleOwner) {
            }

            override fun onCreate(owner: LifecycleOwner) {
            }

            // The flags are cleared first, so old values never outlive a destroy that happens
            // while the SDK is not ready.
            private fun hideVisibleUi() {
                preferencesWasVisible = false
                noticeWasVisible = false
                val didomi = Didomi.getInstance()
                if (!didomi.isReady) {
                    // We ignore this action if the SDK is not ready
                    return
                }
                if (didomi.isPreferencesVisible()) {
                    preferencesWasVisible = true
                    didomi.hidePreferences()
                }
                if (didomi.isNoticeVisible()) {
                    noticeWasVisible = true
                    didomi.hideNotice()
                }
            }

            private fun restoreVisibleUi(resumeActivity: FragmentActivity) {
                if (noticeWasVisible) {
                    Didomi.getInstance().forceShowNotice(resumeActivity)
                }
                if (preferencesWasVisible) {
                    Didomi.getInstance().showPreferences(resumeActivity)
                }
                preferencesWasVisible = false
                noticeWasVisible = false
            }

            private fun runShowNotice(didomi: Didomi) {
                showNoticeWhenResumed(didomi)
            }

            private fun showNoticeWhenResumed(didomi: Didomi) {
                val owningActivity = weakReference.get()
                // onReady may run before the activity reaches RESUMED or after it is gone, so the
                // state is checked when the callback runs.
                if (owningActivity?.isInStateAtLeast(Lifecycle.State.RESUMED) == true) {
                    showNoticeIfNeeded(didomi, owningActivity)
                } else if (owningActivity != null) {
                    // The activity is not resumed yet: show the notice on its next resume.
                    showPending = true
                } else {
                    // SDK did not show notice because the activity was destroyed
                    Log.d("Activity was destroyed before Didomi could show the notice.")
                }
            }
        }
    }
}
