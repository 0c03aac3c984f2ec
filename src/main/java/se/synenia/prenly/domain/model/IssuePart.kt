package se.synenia.prenly.domain.model

/**
 * A part (section) of an issue with its own cover.
 */
data class IssuePart(
    val partId: Int?,
    val thumbnail: Media?
)
