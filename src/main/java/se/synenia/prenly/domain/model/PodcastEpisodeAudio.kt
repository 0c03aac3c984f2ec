package se.synenia.prenly.domain.model

/**
 * Where to stream a podcast episode from.
 */
data class PodcastEpisodeAudio(val url: String)
