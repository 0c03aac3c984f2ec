package se.synenia.media.reader.issuemanager.query

import org.joda.time.LocalDate

/**
 * The archive's search: the text in the issues of these titles published between the dates; a
 * null date leaves that side open.
 */
data class SearchQuery(
    val titleIds: List<Int>,
    val query: String,
    val fromDate: LocalDate?,
    val toDate: LocalDate?
)
