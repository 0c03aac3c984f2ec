package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * One podcast episode.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PodcastEpisodeTO
