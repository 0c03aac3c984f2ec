package se.synenia.prenly.domain.model

/**
 * A podcast channel, identified by its slug.
 */
data class Podcast(
    val slug: String,
    val title: String,
    val description: String?,
    val imageURL: String?
)
