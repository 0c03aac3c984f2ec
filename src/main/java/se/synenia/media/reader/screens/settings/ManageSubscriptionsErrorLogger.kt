/*
 * Forwards a manage-subscriptions failure to the shared logger for recording.
 */
package se.synenia.media.reader.screens.settings

import unnamed.LogHolder

internal fun manageSubscriptionsErrorLogger(throwable: Throwable) {
    LogHolder.logger.log(throwable)
}
