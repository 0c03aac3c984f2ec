// Replacement for androidx.webkit (not served): the members the app calls, handed on to android.webkit.
package androidx.webkit

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebMessage
import android.webkit.WebView

/** A message between the page and the app; only string messages are carried. */
class WebMessageCompat(val data: String?) {
    val type: Int get() = TYPE_STRING

    companion object {
        const val TYPE_STRING = 0
    }
}

/** Replies to the frame that posted a message; the app answers with [WebViewCompat.postWebMessage] instead. */
abstract class JavaScriptReplyProxy

/** A script added with [WebViewCompat.addDocumentStartJavaScript]. */
fun interface ScriptHandler {
    fun remove()
}

object WebViewFeature {
    const val DOCUMENT_START_SCRIPT = "DOCUMENT_START_SCRIPT"
    const val WEB_MESSAGE_LISTENER = "WEB_MESSAGE_LISTENER"
    const val POST_WEB_MESSAGE = "POST_WEB_MESSAGE"

    @JvmStatic
    fun isFeatureSupported(feature: String): Boolean =
        feature == DOCUMENT_START_SCRIPT || feature == WEB_MESSAGE_LISTENER || feature == POST_WEB_MESSAGE
}

object WebViewCompat {
    fun interface WebMessageListener {
        fun onPostMessage(view: WebView, message: WebMessageCompat, sourceOrigin: Uri, isMainFrame: Boolean, replyProxy: JavaScriptReplyProxy)
    }

    /**
     * android.webkit has no document-start hook: the script is evaluated in the page now, and the
     * handler cannot take it back out of that page.
     */
    @JvmStatic
    fun addDocumentStartJavaScript(webView: WebView, script: String, allowedOriginRules: Set<String>): ScriptHandler {
        webView.evaluateJavascript(script, null)
        return ScriptHandler { }
    }

    /**
     * The page gets window.[jsObjectName].postMessage(string) through a JavaScript interface. Its
     * messages reach [listener] on the main thread with the origin of the page's URL, and only
     * while that origin matches one of [allowedOriginRules] ("scheme://host[:port]", host may
     * start with "*.").
     */
    @JvmStatic
    fun addWebMessageListener(webView: WebView, jsObjectName: String, allowedOriginRules: Set<String>, listener: WebMessageListener) {
        val replyProxy = object : JavaScriptReplyProxy() {}
        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun postMessage(message: String?) {
                Handler(Looper.getMainLooper()).post {
                    val url = webView.url?.let(Uri::parse) ?: return@post
                    val origin = Uri.Builder().scheme(url.scheme).encodedAuthority(url.encodedAuthority).build()
                    if (allowedOriginRules.any { originMatches(it, origin) }) {
                        listener.onPostMessage(webView, WebMessageCompat(message), origin, true, replyProxy)
                    }
                }
            }
        }, jsObjectName)
    }

    @JvmStatic
    fun removeWebMessageListener(webView: WebView, jsObjectName: String) = webView.removeJavascriptInterface(jsObjectName)

    @JvmStatic
    fun postWebMessage(webView: WebView, message: WebMessageCompat, targetOrigin: Uri) =
        webView.postWebMessage(WebMessage(message.data), targetOrigin)

    private fun originMatches(rule: String, origin: Uri): Boolean {
        if (rule == "*") return true
        val ruleUri = Uri.parse(rule)
        if (ruleUri.scheme != origin.scheme || ruleUri.port != origin.port) return false
        val ruleHost = ruleUri.host ?: return false
        val host = origin.host ?: return false
        return if (ruleHost.startsWith("*.")) host.endsWith(ruleHost.substring(1)) else host == ruleHost
    }
}
