/*
 * Ties a dialog fragment's lifetime to the visibility state of a ConsentToggle: while the
 * fragment's view is resumed, it collects either the notice or the sub-screen state and dismisses
 * the fragment once that state turns false. Both observe methods store their coroutine in one
 * shared job field, so cancelObservation cancels only the job from the latest call.
 */
package io.didomi.sdk

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class FragmentDismissHelper {
    private var job: Job? = null

    // Dismisses the fragment as soon as the notice is no longer shown
    fun observeNoticeState(fragment: DialogFragment, uiProvider: ConsentToggle) {
        val uiProviderNoticeFlow = uiProvider.shownState
        // The view lifecycle owner ends collection when the view is destroyed, and reading it
        // needs the fragment's view to exist.
        val lifecycleOwner = fragment.viewLifecycleOwner
        job = with(lifecycleOwner) {
            lifecycleScope.launch {
                // Collection stops below RESUMED and restarts on each resume.
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    uiProviderNoticeFlow.collect {
                        if (it.not()) {
                            fragment.dismiss()
                        }
                    }
                }
            }
        }
    }

    // Dismisses the fragment as soon as the preferences are no longer shown
    fun observePreferencesState(fragment: DialogFragment, uiProvider: ConsentToggle) {
        val uiProviderPreferencesFlow = uiProvider.subScreenState
        val lifecycleOwner = fragment.viewLifecycleOwner
        job = with(lifecycleOwner) {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    uiProviderPreferencesFlow.collect {
                        if (it.not()) {
                            fragment.dismiss()
                        }
                    }
                }
            }
        }
    }

    fun cancelObservation() {
        job?.cancel()
        job = null
    }
}
