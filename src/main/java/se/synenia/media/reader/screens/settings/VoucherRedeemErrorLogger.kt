/*
 * Handles a voucher redemption error by calling the shared logger's log.
 */
package se.synenia.media.reader.screens.settings

import unnamed.LogHolder

internal fun handleVoucherRedeemError(throwable: Throwable) {
    LogHolder.logger.log()
}
