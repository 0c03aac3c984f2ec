package se.synenia.media.reader.screens.settings.voucher.state

import androidx.annotation.StringRes
import kotlinx.coroutines.flow.StateFlow

/** The voucher sheet's state: waiting for a code, sending it, redeemed, or an error to show. */
sealed interface VoucherRedeemState {
    data object Idle : VoucherRedeemState
    data object Loading : VoucherRedeemState
    data object Success : VoucherRedeemState

    /** retryInSeconds is above 0 while the user must wait before trying again. */
    data class Error(@StringRes val messageResourceId: Int, val retryInSeconds: StateFlow<Int?>) : VoucherRedeemState

    val isRedeemed: Boolean get() = this is Success
}
