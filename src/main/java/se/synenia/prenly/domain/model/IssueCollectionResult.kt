package se.synenia.prenly.domain.model

/**
 * One page of an issue collection; totalCount counts every issue of the collection.
 */
data class IssueCollectionResult(
    val issues: List<IssueInfo>,
    val totalCount: Int
)
