/*
 * Represents a "ui.action" event reporting "preferences.vendorchanged"; parameters is nullable, so
 * a caller may pass null instead of the default value.
 */
package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.ApiEvent
import io.didomi.sdk.DateUtils
import kotlin.jvm.Transient

@Keep
data class UIActionVendorChangedApiEvent(
    override val type: String = "ui.action",
    override val timestamp: String = DateUtils.nowInMillis().toString(),
    override val rate: Float = 1.0f,
    @Transient
    override val uuidSampleChars: Int = 2,
    override val user: User,
    override val source: Source,
    override val parameters: UIActionApiEventParameters? = UIActionApiEventParameters("preferences.vendorchanged")
) : ApiEvent
