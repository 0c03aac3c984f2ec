/*
 * Pairs a request id with its total number of entries.
 */
package se.synenia.media.reader.screens.archive.models

data class RequestData(
        val id: Long,
        val totalEntries: Int
)
