/*
 * Builds the title-selected message by formatting the string resource with titleName. It shows
 * that message in a snackbar of default duration and suspends until the snackbar is dismissed.
 */
package se.synenia.media.reader.screens.startpage

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import se.synenia.media.reader.base.R

private suspend fun showSelectedIssueSnackbar(
    snackbarHostState: SnackbarHostState,
    context: Context,
    titleName: String
) {
    val message =  context.getString(R.string.snackbar_title_selected, titleName)
    snackbarHostState.showSnackbar(message)
}
