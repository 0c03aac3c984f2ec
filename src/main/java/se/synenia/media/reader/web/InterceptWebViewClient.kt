/*
 * Cancels each load that has a URL and passes it, with any request headers, to openAppOrBrowser;
 * subclasses can override interceptLoad to change this.
 */
package se.synenia.media.reader.web

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

@Suppress("DEPRECATION")
open class InterceptWebViewClient : WebViewClient() {
    open fun interceptLoad(view: WebView, uri: Uri?, headers: Map<String, String>? = null): Boolean {
        // A null URL returns false, so the web view handles the load normally.
        uri ?: return false
        openAppOrBrowser(view.context, uri, headers)
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        // The older string callback carries no headers, so none are passed.
        return interceptLoad(view, url?.let { Uri.parse(it) })
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
        return interceptLoad(view, request?.url, request?.requestHeaders)
    }
}
