/*
 * Builds the same "ui.action" event shape for "preferences.shownvendors", implementing ApiEvent
 * with rate 1.0 and two sample chars by default.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.ApiEvent
import io.didomi.sdk.DateUtils
import kotlin.jvm.Transient

/**
 * Calling copy() keeps the original timestamp, because the DateUtils default runs only when the
 * constructor is called without that argument.
 */
@Keep
data class UIActionShownVendorsApiEvent(
    override val type: String = "ui.action",
    override val timestamp: String = DateUtils.nowInMillis().toString(),
    override val rate: Float = 1.0f,
    @Transient
    override val uuidSampleChars: Int = 2,
    override val user: User,
    override val source: Source,
    override val parameters: UIActionApiEventParameters? = UIActionApiEventParameters("preferences.shownvendors")
) : ApiEvent
