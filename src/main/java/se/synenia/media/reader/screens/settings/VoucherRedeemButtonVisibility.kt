/*
 * Shows or hides the voucher redeem button from the vouchers-enabled flag, then refreshes the
 * redeemed-vouchers text with that same flag.
 */
package se.synenia.media.reader.screens.settings

import android.view.View
import se.synenia.media.reader.databinding.FragmentSettingsBinding

internal suspend fun SettingsFragment.collectVouchersEnabled(
    binding: FragmentSettingsBinding,
    vouchersEnabled: Boolean
) {
    with(binding) {
        voucherRedeemButton.visibility =
            if (vouchersEnabled) View.VISIBLE
            else View.GONE
        updateRedeemedVouchersText(binding, vouchersEnabled)
    }
}
