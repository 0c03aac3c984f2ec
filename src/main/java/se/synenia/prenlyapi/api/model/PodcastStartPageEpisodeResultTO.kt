package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The podcast episodes of a start page podcasts component.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PodcastStartPageEpisodeResultTO
