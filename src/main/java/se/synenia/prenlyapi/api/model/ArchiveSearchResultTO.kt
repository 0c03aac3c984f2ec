package se.synenia.prenlyapi.api.model

/**
 * The archive search response lives with the other archive search TOs.
 */
typealias ArchiveSearchResultTO = se.synenia.media.reader.net.archive.ArchiveSearchResultTO
