package io.didomi.sdk.config.app

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlin.math.max

/**
 * Sync configuration.
 *
 * @param enabled if the sync feature is enabled.
 * @param internalFrequency sync frequency, exposed through [frequency] with a lower bound of [MINIMUM_FREQUENCY].
 * @param timeout the sync timeout.
 * @param useSyncedTcfCs if the synced TCF CS should be used.
 */
@Keep
data class SyncConfiguration(
    @SerializedName("enabled") val enabled: Boolean = false,
    @SerializedName("timeout") val timeout: Int = DEFAULT_TIMEOUT,
    @SerializedName("useSyncedTcfcs") val useSyncedTcfCs: Boolean = false,
    @SerializedName("frequency") private val internalFrequency: Int = DEFAULT_FREQUENCY,
) {
    companion object {
        const val MINIMUM_FREQUENCY = 21_600
        const val DEFAULT_FREQUENCY = 86_400
        const val DEFAULT_TIMEOUT = 3_000
    }

    /**
     * Reads below the floor are raised to it, so a configured 3_600 gives 21_600 while 100_000
     * stays 100_000. The raw value is private, so callers only see the clamped one.
     */
    val frequency: Int
        get() = max(MINIMUM_FREQUENCY, internalFrequency)
}
