package se.synenia.prenly.domain.configuration.model

import se.synenia.prenly.domain.model.StartPageData

/**
 * What the home tab shows: the start page of the configuration held, the checksum of the home tab,
 * and the error of the last fetch when it failed (the start page is then the stored one, or null
 * when none is stored). wasForcedFetch is true when that fetch was forced, as by a refresh or
 * retry.
 */
data class HomePageConfiguration(
    val startPage: StartPageData?,
    val homeTabChecksum: String?,
    val wasForcedFetch: Boolean,
    val error: Throwable? = null
) {
    val isError: Boolean get() = error != null
}
