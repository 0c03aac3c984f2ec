package se.synenia.prenly.domain.model

/**
 * The token that grants download of an issue's content bundle, and where the bundle is fetched.
 */
data class BundleResponse(val bundleToken: String, val bundleUrl: String)
