package se.synenia.media.reader.web

/**
 * Contribution to the WebView User-Agent.
 * Return null or blank to skip.
 */
fun interface WebViewUserAgentSuffixProvider {
    /**
     * RealWebViewUserAgentSuffixProvider calls this on every lookup and trims the result.
     */
    fun userAgentSuffix(): String?
}
