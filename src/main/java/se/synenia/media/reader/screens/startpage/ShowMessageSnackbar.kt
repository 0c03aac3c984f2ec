/*
 * Shows the message in a long-duration snackbar and suspends until the snackbar is dismissed.
 */
package se.synenia.media.reader.screens.startpage

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

private suspend fun showMessageSnackbar(snackbarHostState: SnackbarHostState, message: String) {
    snackbarHostState.showSnackbar(message, duration = SnackbarDuration.Long)
}
