package se.synenia.prenly.domain.model.startpage

import se.synenia.prenly.domain.model.LatestIssueParams

/**
 * Object representation of component with type 'issue-header'
 */
data class StartPagePartLatestIssueHeader(
    val params: LatestIssueParams?
) : StartPagePart {
    constructor(params: Map<String, Any?>?) : this(LatestIssueParams.fromMap(params))

    override val idString = (params?.hashCode() ?: 0).toString()
    override val titleIds: List<Int>
        get() = params?.titles ?: emptyList()
    /**
     * Null unless params name a specific issue.
     */
    override val issues: List<String>?
        get() = params?.issueId?.let { listOf(it) }
}
