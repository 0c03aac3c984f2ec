/*
 * Adds a suffix to a WebView's User-Agent without duplicating it, through a pure string helper and
 * WebView and WebSettings extensions.
 */
package se.synenia.media.reader.web

import android.webkit.WebSettings
import android.webkit.WebView

/** Appends [suffix] to the trimmed [currentUserAgent] unless it is already contained in it. */
fun appendPrenlyUserAgentSuffix(currentUserAgent: String?, suffix: String): String {
    val base = currentUserAgent?.trim().orEmpty()
    // Keeps repeated calls idempotent: base "Mozilla/5.0 X" with suffix "X" stays "Mozilla/5.0 X".
    if (base.contains(suffix)) return base
    if (base.isEmpty()) return suffix
    return "$base $suffix"
}

fun WebView.applyPrenlyUserAgent(userAgentSuffix: String?) = settings.applyPrenlyUserAgent(userAgentSuffix)

private fun WebSettings.applyPrenlyUserAgent(userAgentSuffix: String?) {
    // A null suffix leaves the existing User-Agent as it is.
    userAgentSuffix ?: return
    userAgentString = appendPrenlyUserAgentSuffix(userAgentString, userAgentSuffix)
}
