package se.synenia.prenly.domain.model

/**
 * A teaser of an issue; headline is HTML.
 */
data class Teaser(val headline: String?)
