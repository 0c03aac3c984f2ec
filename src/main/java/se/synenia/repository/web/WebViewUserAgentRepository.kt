package se.synenia.repository.web

import kotlinx.coroutines.flow.StateFlow

/**
 * The app's part of the WebView User-Agent.
 */
interface WebViewUserAgentRepository {
    /** The suffix the app adds to its web views' user agent, or null for none. */
    val prenlyUserAgent: StateFlow<String?>
}
