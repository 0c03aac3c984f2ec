package io.didomi.sdk

import io.didomi.sdk.config.app.SyncConfiguration
import java.util.Date

/**
 * Check whether the sync parameters should trigger a synchronization
 * or not, based on the sync configuration.
 */
internal fun SyncConfiguration.shouldSync(parameters: SyncParams): Boolean {
    // Sync is skipped when it is disabled, when there is no non-blank user id, or when the last
    // sync is within frequency seconds. E.g. frequency 86400, synced 3600 s ago: no sync. Enabled,
    // a user and no date: sync.
    if (!enabled || parameters.userAuth?.id.isNullOrBlank() || isSyncDue(parameters.lastSyncDate)) {
        // Configuration is disabled, we have no user auth id, or the check on the last sync date
        // failed. In this case we don't want to synchronize.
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
