/*
 * Binds the web-view user agent pieces. The repository interface resolves to the injected
 * WebViewUserAgentImplementation, and the suffix provider wraps the Prenly suffix provider in a
 * one-element collection.
 */
package se.synenia.media.reader.di.module

import org.koin.core.annotation.Module
import org.koin.core.annotation.Single
import se.synenia.media.reader.web.PrenlyWebViewUserAgentSuffixProvider
import se.synenia.media.reader.web.RealWebViewUserAgentSuffixProvider
import se.synenia.media.reader.web.WebViewUserAgentSuffixProvider
import se.synenia.repository.web.WebViewUserAgentRepository as AppInfoProvider
import unnamed.CollectionBuilders
import unnamed.WebViewUserAgentImplementation

@Module
class WebViewModule {

    @Single
    fun webViewUserAgentRepository(
        implementation: WebViewUserAgentImplementation
    ): AppInfoProvider {
        return implementation
    }

    @Single
    fun webViewUserAgentSuffixProvider(
        prenlyProvider: PrenlyWebViewUserAgentSuffixProvider
    ): WebViewUserAgentSuffixProvider {
        // Another suffix source would be added to this collection.
        return RealWebViewUserAgentSuffixProvider(CollectionBuilders.of(prenlyProvider))
    }
}
