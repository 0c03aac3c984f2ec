/*
 * Compose preview that renders ConnectionError in PrenlyTheme with an error state built from a
 * no-internet drawable, a message string and a retry-instructions string.
 */
package se.synenia.media.reader.screens.startpage

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import se.synenia.media.reader.base.R
import se.synenia.media.reader.screens.startpage.model.HomePageState

@Preview
@Composable
fun connectionErrorView() {
    PrenlyTheme {
        ConnectionError(
            HomePageState.Error(
                se.synenia.media.reader.R.drawable.no_internet_connection,
                R.string.connection_error_no_internet,
                R.string.connection_error_instructions_retry
            )
        )
    }
}
