package io.didomi.sdk

import android.content.Context

/** The system property that overrides where the SDK's remote files (configuration, vendor list, purpose texts) are read. */
internal const val SDK_BASE_URL_PROPERTY = "consent.sdk.baseUrl"

/** The system property that overrides the base URL of the SDK's API calls. */
internal const val API_BASE_URL_PROPERTY = "consent.api.baseUrl"

/**
 * A base URL setting: the system property [property] when set, else the string resource
 * [resourceId] when not blank, else [default]; always ending with "/".
 */
internal fun Context.baseUrlSetting(property: String, resourceId: Int, default: String): String {
    val url = System.getProperty(property)?.takeIf { it.isNotBlank() }
        ?: runCatching { getString(resourceId) }.getOrNull()?.takeIf { it.isNotBlank() }
        ?: default
    return if (url.endsWith("/")) url else "$url/"
}
