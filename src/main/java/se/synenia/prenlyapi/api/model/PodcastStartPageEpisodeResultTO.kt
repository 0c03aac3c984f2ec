package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The podcast episodes of a start page podcasts component.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PodcastStartPageEpisodeResultTO(
    @JsonProperty("episodes")
    val episodes: List<StartPageEpisodeTO> = emptyList()
) {
    /** An episode with the podcast it belongs to. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class StartPageEpisodeTO(
        @JsonProperty("podcast_slug")
        val podcastSlug: String,

        @JsonProperty("podcast_title")
        val podcastTitle: String,

        @JsonProperty("podcast_cover_image_url")
        val podcastCoverImageUrl: String? = null,

        @JsonProperty("episode")
        val episode: PodcastEpisodeTO
    )
}
