package se.synenia.prenly.domain.model.archive

import se.synenia.prenly.domain.model.IssueIdentifier

/**
 * One page of archive search hits; totalCount counts every hit of the search.
 */
data class ArchiveSearchResult(
    val searchResults: List<Entry>,
    val totalCount: Int
) {
    /**
     * A hit: an article, page or issue, named by type, in the issue issueIdentifier.
     */
    data class Entry(
        val type: String?,
        val headline: String?,
        val excerpt: String?,
        val issueIdentifier: IssueIdentifier?
    )
}
