package se.synenia.media.reader.issuemanager.query

import org.joda.time.LocalDate

/**
 * The archive's issue listing: the issues of these titles published between the dates; a null
 * date leaves that side open.
 */
data class IssueQuery(
    val titleIds: List<Int>,
    val fromDate: LocalDate?,
    val toDate: LocalDate?
)
