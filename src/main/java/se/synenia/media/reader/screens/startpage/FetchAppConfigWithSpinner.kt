/*
 * Turns the refresh spinner on around an app config fetch, called with true, and keeps it on for
 * one extra second afterwards. The finally block clears the flag even on failure or cancellation.
 */
package se.synenia.media.reader.screens.startpage

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

private suspend fun fetchAppConfigWithSpinner(startPageViewModel: StartPageViewModel, isRefreshing: MutableState<Boolean>) {
    isRefreshing.value = true
    try {
        startPageViewModel.fetchAppConfig(true)
        delay(1.seconds)
    } finally {
        isRefreshing.value = false
    }
}
