package se.synenia.prenly.domain.model

/**
 * The token that grants download of an issue's content bundle.
 */
data class BundleResponse(val bundleToken: String)
