package se.synenia.prenly.domain.model

/** A video of an article's slideshow, played by its HTML embed code. */
data class Video(
    val id: String,
    val embedCode: String?,
)
