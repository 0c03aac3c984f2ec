package unnamed

import android.webkit.WebView
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONObject
import se.synenia.media.reader.replica.interstitials.AdSlotProperties
import se.synenia.media.reader.web.addWebMessageListener
import se.synenia.media.reader.web.removeWebMessageListener
import se.synenia.prenly.domain.model.IssueIdentifier

/**
 * Loads an ad slot's script as a page of the ad host (the consent data's host), once consent
 * data is known. The page finds the issue, app name, publication date and TC string in
 * window.prenlyAd, and closes its slot by posting "collapse" to window.PrenlyAdInterface.
 */
suspend fun WebView.loadPrenlyAd(
    issueId: IssueIdentifier,
    adSlotProperties: AdSlotProperties,
    collapseAdSlotFunction: (IssueIdentifier, AdSlotProperties) -> Unit,
    appName: String?,
    adConsentDataFlow: Flow<AdConsentData>,
    lifecycleScope: LifecycleCoroutineScope,
    publicationDate: String?,
) {
    val consent = adConsentDataFlow.first()
    val baseUrl = consent.hostAndUrl?.url ?: "https://localhost"
    removeWebMessageListener(AD_INTERFACE)
    addWebMessageListener(AD_INTERFACE, { _, message, _, _, _ ->
        if (message.data == "collapse") lifecycleScope.launch { collapseAdSlotFunction(issueId, adSlotProperties) }
    }, setOf(baseUrl))
    @Suppress("SetJavaScriptEnabled")
    settings.javaScriptEnabled = true
    val params = JSONObject()
        .put("titleId", issueId.titleId).put("issueId", issueId.issueId).put("adId", adSlotProperties.adId)
        .put("appName", appName).put("publicationDate", publicationDate).put("tcString", consent.report?.tcString)
    val html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"><script>window.prenlyAd = $params;</script></head>" +
        "<body>${adSlotProperties.script}</body></html>"
    loadDataWithBaseURL("$baseUrl/", html, "text/html", "UTF-8", "$baseUrl/")
}

private const val AD_INTERFACE = "PrenlyAdInterface"
