package io.didomi.sdk

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Runs the web notice in a WebView: loads the local page [PAGE_URL] with the JavaScript bridge
 * attached, and once it has loaded runs the model's init script, which loads the web SDK from the
 * SDK's base URL and opens the notice. Links outside the SDK open in the browser.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
internal class WebViewLoader(
    private val webView: WebView,
    private val model: ConsentNoticeManager
) : JavascriptEvaluator {

    fun load(bridge: JavascriptEventBridge, deepLinkView: Int?) {
        model.webBridge = this
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.addJavascriptInterface(bridge, JS_INTERFACE_NAME)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                if (url == PAGE_URL) evaluateJavascript(model.buildInitScript(deepLinkView))
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (model.isSdkUrl(request.url.toString())) return false
                try {
                    view.context.startActivity(Intent(Intent.ACTION_VIEW, request.url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e: ActivityNotFoundException) {
                    Log.w("No activity opens ${request.url}")
                }
                return true
            }
        }
        webView.loadUrl(PAGE_URL)
    }

    /** Posted to the WebView's thread, as the bridge's calls come from another one. */
    override fun evaluateJavascript(javascriptString: String) {
        webView.post { webView.evaluateJavascript(javascriptString, null) }
    }

    /** Takes the WebView off the screen and the bridge off the page, leaving the page to finish loading. */
    fun detach() {
        webView.removeJavascriptInterface(JS_INTERFACE_NAME)
        (webView.parent as? ViewGroup)?.removeView(webView)
    }

    fun release() {
        detach()
        webView.destroy()
    }

    companion object {
        const val PAGE_URL = "file:///android_asset/didomi_webview_ui.html"
        const val JS_INTERFACE_NAME = "DidomiAndroid"
    }
}
