package se.synenia.prenly.domain.model

/**
 * Favorites settings of the app config; titlesEnabled lets users mark titles as favorites.
 */
data class AppConfigFavorites(val titlesEnabled: Boolean)
