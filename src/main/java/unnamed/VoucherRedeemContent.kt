/*
 * Renders the voucher form from uiState and reports user actions upward. The typed code is kept in
 * this composable's own state, and each edit also calls onCodeChanged. The button hands the
 * current code to onRedeem. An Error state may carry a retryInSeconds flow; its collected value
 * hides the button's effect while it is above zero. A Loading state shows a spinner in place of
 * the button.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.synenia.media.reader.R
import se.synenia.media.reader.screens.settings.voucher.state.VoucherRedeemState

/**
 * The voucher sheet: a code field and a redeem button, the error of the last attempt and, after
 * too many attempts, the seconds left before the button works again. Editing the code clears an
 * error through onCodeChanged.
 */
@Composable
fun VoucherRedeemContent(
    uiState: VoucherRedeemState,
    onRedeem: (String) -> Unit,
    onCodeChanged: () -> Unit,
) {
    // The code lives only in remembered local state, so it survives recomposition; the caller sees
    // it only through onRedeem.
    var code by remember { mutableStateOf("") }
    // Gives 0 for any non-Error state or a null retryInSeconds, which leaves the button enabled;
    // each new flow value recomposes, so a countdown 3, 2, 1, 0 re-enables the button when 0
    // arrives.
    val retryInSeconds = (uiState as? VoucherRedeemState.Error)?.retryInSeconds?.collectAsState()?.value ?: 0
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.redeem_voucher_title), style = MaterialTheme.typography.titleLarge)
        OutlinedTextField(
            value = code,
            onValueChange = {
                code = it
                onCodeChanged()
            },
            label = { Text(stringResource(R.string.redeem_voucher_hint)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        if (uiState is VoucherRedeemState.Error) {
            Text(stringResource(uiState.messageResourceId), color = MaterialTheme.colorScheme.error)
            // Hidden at zero or below, the same bound that decides whether the button below is
            // enabled.
            if (retryInSeconds > 0) {
                Text(stringResource(R.string.redeem_voucher_retry_in, retryInSeconds))
            }
        }
        // Showing the spinner instead of the button keeps a second redeem from starting until the
        // state leaves Loading.
        if (uiState is VoucherRedeemState.Loading) {
            CircularProgressIndicator()
        } else {
            // Only the countdown disables the button; an empty code is still passed to onRedeem.
            Button(
                onClick = { onRedeem(code) },
                enabled = retryInSeconds <= 0,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.redeem_voucher_button))
            }
        }
    }
}
