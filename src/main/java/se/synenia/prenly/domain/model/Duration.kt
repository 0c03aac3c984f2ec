package se.synenia.prenly.domain.model

/**
 * A period back in time, such as one year, used to request historical issues.
 */
typealias Duration = se.synenia.prenlyapi.api.model.request.Duration
