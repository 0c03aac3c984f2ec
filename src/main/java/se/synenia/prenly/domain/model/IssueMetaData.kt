package se.synenia.prenly.domain.model

/**
 * Descriptive data of an issue, shown on the start page.
 */
data class IssueMetaData(
    val issueDescription: String?,
    val issueLabel: String?,
    val articleCount: Int,
    val teasers: List<Teaser>?
)
