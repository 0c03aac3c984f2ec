/*
 * Supplies the Prenly reader's User-Agent suffix from the repository's prenlyUserAgent value.
 */
package se.synenia.media.reader.web

import org.koin.core.annotation.Single
import se.synenia.repository.web.WebViewUserAgentRepository as AppInfoProvider

/** [WebViewUserAgentSuffixProvider] for the Prenly reader. */
@Single
class PrenlyWebViewUserAgentSuffixProvider(
    private val userAgentRepository: AppInfoProvider,
) : WebViewUserAgentSuffixProvider {
    /**
     * The value is read at call time, not at construction.
     */
    override fun userAgentSuffix(): String? = userAgentRepository.prenlyUserAgent.value
}
