package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The audio of one podcast episode.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PodcastEpisodeAudioTO
