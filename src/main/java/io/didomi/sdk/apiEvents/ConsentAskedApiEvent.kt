/*
 * Builds the consent-asked event with default type, current-millis timestamp and 0.2 rate, while
 * user, source and nullable parameters must always be supplied.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.ApiEvent
import io.didomi.sdk.DateUtils

@Keep
internal data class ConsentAskedApiEvent(
    override val type: String = "consent.asked",
    override val timestamp: String = DateUtils.nowInMillis().toString(),
    override val rate: Float = 0.2F,
    @Transient
    override val uuidSampleChars: Int = 2,
    override val user: User,
    override val source: Source,
    override val parameters: ConsentAskedApiEventParameters?
) : ApiEvent
