package io.didomi.sdk.apiEvents

import androidx.annotation.Keep

import io.didomi.sdk.ApiEvent
import io.didomi.sdk.DateUtils

import kotlin.jvm.Transient

/**
 * `ui.action` API event reporting a purpose category change made in the SDK's user interface.
 */
@Keep
data class UIActionPurposeCategoryChangedApiEvent(
        override val type: String = "ui.action",
        override val timestamp: String = DateUtils.nowInMillis().toString(),
        override val rate: Float = 1f,
        @Transient override val uuidSampleChars: Int = 2,
        override val user: User,
        override val source: Source,
        override val parameters: PurposeChangedApiEventParameters? = PurposeChangedApiEventParameters(action = "preferences.purposechanged", category = true, enabled = true)
) : ApiEvent
