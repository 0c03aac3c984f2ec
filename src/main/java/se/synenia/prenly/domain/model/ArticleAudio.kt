package se.synenia.prenly.domain.model

/**
 * Where to stream an article's audio from.
 */
data class ArticleAudio(val url: String)
