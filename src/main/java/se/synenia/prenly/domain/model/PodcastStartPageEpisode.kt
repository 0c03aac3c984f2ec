package se.synenia.prenly.domain.model

/**
 * An episode shown by a start-page podcast component, with the podcast it belongs to.
 */
data class PodcastStartPageEpisode(
    val podcastSlug: String,
    val podcastTitle: String,
    val podcastCoverImageUrl: String?,
    val episode: PodcastEpisode
)
