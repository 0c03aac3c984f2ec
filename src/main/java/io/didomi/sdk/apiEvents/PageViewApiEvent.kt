package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.ApiEvent
import io.didomi.sdk.DateUtils2
import io.didomi.sdk.SdkMarker

/**
 * API Event
 */
@Keep
data class PageViewApiEvent(
    override val type: String = "pageview",
    override val timestamp: String = DateUtils2.nowInMillis().toString(),
    override val rate: Float = 0.1f,
    @Transient override val uuidSampleChars: Int = 2,
    override val user: User,
    override val source: Source,
    override val parameters: SdkMarker? = null
) : ApiEvent
