package se.synenia.prenly.domain.model

/**
 * The ids of the titles the user marked as favorites.
 */
data class Favorites(val titleIds: List<Int> = emptyList())
