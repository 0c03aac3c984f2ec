/*
 * Builds the consent-given event in the same shape as the consent-asked one, except that its rate
 * defaults to 1.0 instead of 0.2.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.ApiEvent
import io.didomi.sdk.DateUtils

@Keep
internal data class ConsentGivenApiEvent(
    override val type: String = "consent.given",
    override val timestamp: String = DateUtils.nowInMillis().toString(),
    override val rate: Float = 1.0F,
    @Transient
    override val uuidSampleChars: Int = 2,
    override val user: User,
    override val source: Source,
    override val parameters: ConsentGivenApiEventParameters?
) : ApiEvent
