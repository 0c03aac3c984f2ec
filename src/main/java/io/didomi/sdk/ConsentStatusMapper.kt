package io.didomi.sdk

import io.didomi.sdk.models.LoadUserStatusResult
import io.didomi.sdk.SyncStatus as SyncResult

/**
 * Maps a [SyncResult.SignatureResult] to the corresponding [LoadUserStatusResult.Error], if any.
 *
 * Only [SyncResult.SignatureResult.Failed] and [SyncResult.SignatureResult.InvalidResult]
 * represent a signature failure; all other cases return null.
 */
internal fun SyncResult.SignatureResult.toLoadUserStatusError(): LoadUserStatusResult.Error? =
    when (this) {
        // Both failure kinds map to the same DcsSignatureFailed error, so callers can't tell them
        // apart after mapping.
        SyncResult.SignatureResult.Failed,
        SyncResult.SignatureResult.InvalidResult -> LoadUserStatusResult.Error.DcsSignatureFailed
        else -> null
    }
