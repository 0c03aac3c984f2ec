/*
 * Handles requests for new windows. On a user gesture, the new window is given a hidden WebView
 * whose client is an InterceptWebViewClient, so the window's navigation goes to that client
 * instead of being rendered.
 */
package se.synenia.media.reader.web

import android.app.Activity
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView

class InterceptWebChromeClient(
    private val activity: Activity,
    private val userAgentSuffix: String?
) : WebChromeClient() {
    private val webViewClient = InterceptWebViewClient()

    /**
     * Created on first use and then reused for every intercepted window.
     */
    private val interceptWebView: WebView by lazy {
        WebView(activity).apply {
            applyPrenlyUserAgent(userAgentSuffix)
            webViewClient = this@InterceptWebChromeClient.webViewClient
        }
    }

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        // Windows opened without a user gesture get the default handling, which does not create a
        // window.
        if (!isUserGesture) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
        }
        val transport = resultMsg?.obj
        if (transport is WebView.WebViewTransport) {
            transport.webView = interceptWebView
        }
        resultMsg?.sendToTarget()
        return true
    }
}
