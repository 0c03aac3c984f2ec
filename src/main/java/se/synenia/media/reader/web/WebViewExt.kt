/*
 * Wraps androidx.webkit WebView features in extensions that check WebViewFeature support first and
 * log through Timber instead of calling an unsupported API. It also builds origin-rule sets from a
 * Uri, which callers can pass as allowedOriginRules to the script and message-listener helpers.
 * Intent URLs are handled by launching a matching app or loading a web fallback.
 */
package se.synenia.media.reader.web

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.WebView
import androidx.webkit.ScriptHandler
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.net.URISyntaxException

fun WebView.addDocumentStartJavaScript(
    script: String,
    allowedOriginRules: Set<String>,
    ): ScriptHandler? {
    if (WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) {
        return WebViewCompat.addDocumentStartJavaScript(
            this,
            script,
            allowedOriginRules,
        )
    } else {
        Timber.e("DOCUMENT_START_SCRIPT is not supported")
        // Callers get null instead of a handler when document-start scripts are unavailable, and
        // the script is not injected.
        return null
    }
}

@Suppress("unused", "FunctionName")
fun WebView.addWebMessageListener(
    jsObjectName: String,
    listener: WebViewCompat.WebMessageListener,
    allowedOriginRules: Set<String>,
) {
    if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
        WebViewCompat.addWebMessageListener(this, jsObjectName, allowedOriginRules, listener)
    } else {
        Timber.e("WEB_MESSAGE_LISTENER is not supported")
    }
}

/**
 * Builds the allowed origin rules from the scheme and authority of this Uri,
 * optionally including its subdomains. Falls back to https when the scheme is missing.
 */
fun Uri.buildAllowedOrigins(includeSubdomains: Boolean = true): Set<String> {
    val rootOrigin = Uri.Builder()
        .scheme(scheme ?: "https")
        .encodedAuthority(encodedAuthority)
    val exactOrigin = rootOrigin.build().toString()
    return if (includeSubdomains) {
        setOf(
            exactOrigin,
            rootOrigin
                .encodedAuthority("*.$encodedAuthority")
                .build()
                .toString(),
        )
    } else {
        setOf(exactOrigin)
    }
}

suspend fun WebView.postWebMessage(data: String?, targetOrigin: Uri) {
    // WebView methods must be called on the UI thread, so the work runs on the main dispatcher.
    withContext(Dispatchers.Main) {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.POST_WEB_MESSAGE)) {
            WebViewCompat.postWebMessage(this@postWebMessage, WebMessageCompat(data), targetOrigin)
        } else {
            Timber.e("POST_WEB_MESSAGE is not supported")
        }
    }
}

@Suppress("unused")
fun WebView.removeWebMessageListener(jsObjectName: String) {
    if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
        WebViewCompat.removeWebMessageListener(this, jsObjectName)
    }
}

fun WebView.handleIntentUri(uri: Uri): Boolean {
    // Non-intent schemes return false, so the caller can handle the URL itself.
    if (uri.scheme != SCHEME_INTENT)return false

    try {
        val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
            ?: return false
        // The browsable category and the cleared component and selector limit the parsed intent to
        // activities that accept browsable links. Without them, the page could name an explicit
        // component.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        stopLoading()
        /* Check if there is app to receive the intent and open it. Otherwise browser fallback. */
        if (context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(intent)
            return true
        }
        // Check for browser fallback url & open it.
        val fullUrl = intent.getStringExtra("browser_fallback_url")
        if (fullUrl != null) {
            val fallbackScheme = Uri.parse(fullUrl).scheme
            // Only http or https fallbacks are loaded. Any other fallback is ignored, but the URL
            // still counts as handled.
            if (fallbackScheme.equals("http", ignoreCase = true) ||
                fallbackScheme.equals("https", ignoreCase = true)
            ) {
                loadUrl(fullUrl)
            }
        }
        return true
    } catch (e: URISyntaxException) {
        @Suppress("MaxLineLength")
        Timber.w("Error handling URL '$uri' -- Cannot parse URI into Intent, intent processing failed.")
        // A malformed intent URI returns false, which leaves the URL to the caller.
        return false
    }
}

private const val SCHEME_INTENT = "intent"
