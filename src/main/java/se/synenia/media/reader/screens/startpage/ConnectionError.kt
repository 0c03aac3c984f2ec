/*
 * Draws a card centred on the screen. The card's image and two texts are the resource ids carried
 * by the error state, followed by a retry button and a button for the user's own content. Retry
 * starts the suspending onRetry in a coroutine tied to this composition, while the content button
 * calls its callback directly.
 */
package se.synenia.media.reader.screens.startpage

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import se.synenia.media.reader.R
import se.synenia.media.reader.screens.startpage.model.HomePageState

/** The card shown when the start page can't be loaded: the cause's image and texts, retry, and the downloaded issues. */
@Composable
fun ConnectionError(
    state: HomePageState.Error,
    onRetry: suspend () -> Unit = {},
    onMyContentClicked: () -> Unit = {},
) {
    // This scope belongs to the composition, so leaving the composition cancels a retry that is
    // still running.
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxSize().padding(24.dp), Arrangement.Center, Alignment.CenterHorizontally) {
        Card {
            Column(Modifier.padding(24.dp), Arrangement.spacedBy(12.dp), Alignment.CenterHorizontally) {
                // With a null content description, accessibility services skip the image, and the
                // two texts below carry the message.
                Image(painterResource(state.errorImageResource), null)
                Text(stringResource(state.infoText), textAlign = TextAlign.Center)
                Text(stringResource(state.retryInstructionsText), textAlign = TextAlign.Center)
                // Each tap launches its own coroutine, so a tap during a running retry starts
                // another one.
                Button(onClick = { scope.launch { onRetry() } }) { Text(stringResource(R.string.retry)) }
                TextButton(onClick = onMyContentClicked) { Text(stringResource(R.string.my_content)) }
            }
        }
    }
}
