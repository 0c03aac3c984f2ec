package se.synenia.prenly.domain.model

/**
 * Length in seconds and file size in bytes of an article's audio; either may be unknown.
 */
data class ArticleAudioInfo(
    val duration: Int?,
    val fileSize: Int?
)
