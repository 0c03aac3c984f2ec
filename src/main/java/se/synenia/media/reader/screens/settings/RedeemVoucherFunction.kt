/*
 * Wraps the view model's redeemVoucher as a plain callback taking the voucher code.
 */
package se.synenia.media.reader.screens.settings

import se.synenia.media.reader.screens.settings.voucher.VoucherRedeemViewModel

internal fun VoucherRedeemViewModel.redeemVoucher(): (String) -> Unit = { voucherCode ->
    redeemVoucher(voucherCode)
}
