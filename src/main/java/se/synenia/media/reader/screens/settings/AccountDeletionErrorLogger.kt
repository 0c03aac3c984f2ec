/*
 * Passes an account deletion failure to the shared logger for recording.
 */
package se.synenia.media.reader.screens.settings

import unnamed.LogHolder

internal fun handleAccountDeletionError(throwable: Throwable) {
    LogHolder.logger.log(throwable)
}
