package io.didomi.sdk

import io.didomi.sdk.config.app.SyncConfiguration
import java.util.Date

/**
 * Check whether the sync parameters should trigger a synchronization
 * or not, based on the sync configuration.
 */
internal fun SyncConfiguration.shouldSync(parameters: SyncParams): Boolean {
    // Sync is skipped only when it is enabled, there is a non-blank user id and the last sync is
    // within frequency seconds. E.g. frequency 86400, synced 3600 s ago: no sync. No date or
    // disabled: sync.
    if (enabled && !parameters.userAuth?.id.isNullOrBlank() && isSyncDue(parameters.lastSyncDate)) {
        // Configuration is set to enabled, we have a user auth id, and the check on the
        // last sync date failed. In this case we don't want to synchronize.
        return false
    }

    // Otherwise, synchronize.
    return true
}

/**
 * Checks the last sync date against the sync frequency.
 */
private fun SyncConfiguration.isSyncDue(lastSyncDate: Date?): Boolean {
    // Without a last sync date, the check fails
    val lastSyncedDate: Date = lastSyncDate ?: return false

    // Calculate the number of seconds between the last synced date and now
    val offsetSeconds = DateUtils.secondsSince(lastSyncedDate)

    // Return whether the number of seconds since last synced date is less than or equal to
    // the user sync frequency
    return offsetSeconds <= frequency
}
