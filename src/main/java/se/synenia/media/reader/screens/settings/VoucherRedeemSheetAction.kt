/*
 * Acts on a voucher UI state only when it is Success: shows a confirmation snackbar, closes the
 * redeem sheet, refreshes the redeemed-vouchers text and resets the voucher view model.
 */
package se.synenia.media.reader.screens.settings

import android.content.Context
import se.synenia.media.reader.base.R
import se.synenia.media.reader.screens.settings.voucher.VoucherRedeemViewModel
import se.synenia.media.reader.utils.SnackBarHelper
import se.synenia.media.reader.screens.settings.voucher.state.VoucherRedeemState.Success

internal suspend fun SettingsFragment.handleVoucherSuccess(
    context: Context,
    voucherViewModel: VoucherRedeemViewModel,
    voucherUiState: Any?
) {
    when (voucherUiState) {
        is Success -> {
            SnackBarHelper.showSnackBar(
                context.getString(
                    R.string.voucher_successfully_redeemed_message
                )
            )
            viewModel.closeVoucherRedeemSheet()

            // Skipped when the fragment has no binding; the refresh uses the current
            // vouchersEnabled value.
            binding?.let { binding ->
                updateRedeemedVouchersText(binding, viewModel.vouchersEnabled.value)
            }

            voucherViewModel.resetState()
        }

        else -> Unit
    }
}
