package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * A podcast channel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PodcastTO
