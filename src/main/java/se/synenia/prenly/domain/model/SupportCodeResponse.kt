package se.synenia.prenly.domain.model

/**
 * The code support staff use to find the diagnostics this device sent.
 */
data class SupportCodeResponse(val code: String?)
