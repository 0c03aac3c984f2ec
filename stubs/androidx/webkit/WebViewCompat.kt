// Stand-in for androidx.webkit's WebViewCompat, which the registry does not serve: document-start scripts are unsupported, as WebViewFeature reports.
package androidx.webkit

import android.webkit.WebView

object WebViewCompat {
    @JvmStatic
    fun addDocumentStartJavaScript(webView: WebView, script: String, allowedOriginRules: Set<String>): ScriptHandler =
        throw UnsupportedOperationException("DOCUMENT_START_SCRIPT is not supported")
}
