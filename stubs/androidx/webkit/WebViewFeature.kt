// Stand-in for androidx.webkit's WebViewFeature, which the registry does not serve: no optional WebView feature is reported as supported.
package androidx.webkit

object WebViewFeature {
    const val DOCUMENT_START_SCRIPT = "DOCUMENT_START_SCRIPT"

    @JvmStatic
    fun isFeatureSupported(feature: String): Boolean = false
}
