/*
 * Renders only script ads. The consent flow supplies the page's base URL. The WebView is created
 * once by AndroidView. The update block reloads it only when the generated page or the base URL
 * differs from the pair saved in the view's tag. The slot takes the ad's first size in dp, or the
 * full width if there are no sizes, and a main-frame load error calls the latest onCollapse.
 */
package se.synenia.media.reader.screens.startpage

import android.annotation.SuppressLint
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.flow.Flow
import unnamed.AdComponentState
import unnamed.AdConsentData
import unnamed.AdScriptData

/**
 * A start-page ad: its script runs in a WebView the size of the ad's first size, loaded on the
 * ad host so the consent cookie set for that host applies. A failed load collapses the slot.
 */
@Composable
fun StartPageAdComponent(
    adState: AdComponentState,
    adConsentFlow: Flow<AdConsentData>,
    onCollapse: () -> Unit,
) {
    // Any other ad state renders nothing.
    val ad = adState as? AdScriptData ?: return
    // Stays null until the consent flow emits, and until then the page loads with a null base URL.
    val consent by adConsentFlow.collectAsState(initial = null)
    val baseUrl = consent?.hostAndUrl?.url
    // The factory runs only once, so its lambda goes through this holder to reach the current
    // onCollapse instead of the first one.
    val collapse by rememberUpdatedState(onCollapse)
    val size = ad.sizes.firstOrNull()
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        AndroidView(
            factory = { context -> adWebView(context, ad.userAgentSuffix) { collapse() } },
            update = { webView ->
                val page = adPage(ad.script)
                if (webView.tag != page to baseUrl) {
                    webView.tag = page to baseUrl
                    // The HTML is passed as text/html in UTF-8 with no history URL.
                    webView.loadDataWithBaseURL(baseUrl, page, "text/html", "utf-8", null)
                }
            },
            modifier = if (size != null) Modifier.width(size.width.dp).height(size.height.dp) else Modifier.fillMaxWidth(),
        )
    }
}

/**
 * JavaScript is switched on deliberately, because the ad markup is a script.
 */
@SuppressLint("SetJavaScriptEnabled")
private fun adWebView(context: android.content.Context, userAgentSuffix: String?, onFailed: () -> Unit) =
    WebView(context).apply {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // The suffix is appended to the default agent after a space. A null or empty suffix leaves
        // the agent unchanged.
        if (!userAgentSuffix.isNullOrEmpty()) settings.userAgentString = "${settings.userAgentString} $userAgentSuffix"
        webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Failed subresources are ignored; only a failure of the page itself collapses the
                // slot.
                if (request.isForMainFrame) onFailed()
            }
        }
    }

/**
 * Wraps the script in a page with zero margins and a device-width viewport, so the ad starts at
 * the WebView's edges.
 */
private fun adPage(script: String) =
    "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
        "<style>html,body{margin:0;padding:0;}</style></head><body>$script</body></html>"
