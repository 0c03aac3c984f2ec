/*
 * Helpers that parse a base URL into a HostAndUrl and write the consent cookie for a host through
 * the WebView CookieManager.
 */
package se.synenia.media.reader.ads

import android.webkit.CookieManager
import se.synenia.prenly.domain.consentmanagement.model.ConsentManagementReport
import unnamed.ConsentCookie
import unnamed.HostAndUrl
import unnamed.toHostName

private const val CONSENT_COOKIE_NAME = "euconsent-v2"

/**
 * Returns null for a null receiver or when the HostAndUrl constructor throws.
 */
internal fun String?.toHostAndUrl(): HostAndUrl? =
    this?.let { runCatching { HostAndUrl(baseUrl = it) }.getOrNull() }

/**
 * Helper for updating the consent cookie for the given host
 */
internal fun setCookie(
    hostAndUrl: HostAndUrl,
    consentReport: ConsentManagementReport?,
    flush: Boolean = true
) {

    require(CONSENT_COOKIE_NAME.trim() == CONSENT_COOKIE_NAME) { "name is not trimmed" }
    // A null report writes an empty value, which is how the previous host's cookie gets cleared.
    val value = consentReport?.tcString ?: ""
    require(value.trim() == value) { "value is not trimmed" }

    // A null host name for hostAndUrl.domain throws IllegalArgumentException before anything is
    // written.
    val cookie =
        ConsentCookie(
            name = CONSENT_COOKIE_NAME,
            value = value,
            timeOutMillis = 253402300799999L,
            domain = requireNotNull(hostAndUrl.domain.toHostName()) {
                "unexpected domain: ${hostAndUrl.domain}"
            },
            path = "/",
            isSecure = true,
            isHttpOnly = false,
        ).toString()

    val cookieManager = CookieManager.getInstance()

    cookieManager.setCookie(hostAndUrl.url, cookie)

    // Without a flush, the change is persisted only by a later flush.
    if (flush) cookieManager.flush()
}
