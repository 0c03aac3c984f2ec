/*
 * Merges several suffix providers into one User-Agent suffix.
 */
package se.synenia.media.reader.web

class RealWebViewUserAgentSuffixProvider(
    private val providers: List<WebViewUserAgentSuffixProvider>,
) : WebViewUserAgentSuffixProvider {
    /**
     * Suffixes "A ", null, " " and "B" give "A B", and with no non-blank suffix the result is
     * null.
     */
    override fun userAgentSuffix(): String? {
        return providers
            .mapNotNull { it.userAgentSuffix()?.trim() }
            .filter { it.isNotEmpty() }
            .takeIf { it.isNotEmpty() }
            ?.joinToString(" ")
    }
}
