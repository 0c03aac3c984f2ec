package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.ApiEvent
import io.didomi.sdk.DateUtils2
import io.didomi.sdk.SdkMarker

/**
 * API Event
 */
@Keep
data class SyncAcknowledgedApiEvent(
    override val type: String = "sync.acknowledged",
    override val timestamp: String = DateUtils2.nowInMillis().toString(),
    override val rate: Float = 1f,
    @Transient override val uuidSampleChars: Int = 2,
    override val user: User,
    override val source: Source,
    override val parameters: SdkMarker? = null
) : ApiEvent
