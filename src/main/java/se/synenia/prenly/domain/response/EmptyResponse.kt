package se.synenia.prenly.domain.response

/**
 * Helper object to represent a response with no data.
 */
object EmptyResponse
