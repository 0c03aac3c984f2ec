/*
 * Defines a metrics API event whose type defaults to "metrics" and whose timestamp is taken from
 * DateUtils.nowInMillis() when the object is built.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep

import io.didomi.sdk.ApiEvent
import io.didomi.sdk.DateUtils
import io.didomi.sdk.MetricsApiEventParameters

@Keep
internal data class MetricsApiEvent(
    override val type: String = "metrics",
    override val timestamp: String = DateUtils.nowInMillis().toString(),
    override val rate: Float,
    @Transient
    override val uuidSampleChars: Int = 5,
    override val user: User,
    override val source: Source,
    override val parameters: MetricsApiEventParameters?
) : ApiEvent
