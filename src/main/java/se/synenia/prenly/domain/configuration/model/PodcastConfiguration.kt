package se.synenia.prenly.domain.configuration.model

import se.synenia.prenly.domain.model.color.ThemeConfig

/**
 * Podcast settings of the app config; without a podcast section every colour is unset.
 */
data class PodcastConfiguration(
    val podcastColors: ThemeConfig.PodcastColors = ThemeConfig.PodcastColors()
)
