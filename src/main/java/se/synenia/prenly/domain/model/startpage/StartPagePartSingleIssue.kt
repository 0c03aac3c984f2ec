/*
 * Single-issue start page part whose issue and title ids come from optional params.
 */
package se.synenia.prenly.domain.model.startpage

data class StartPagePartSingleIssue(
    val params: SingleIssueStartPageComponentParams? = null,
) : StartPagePart {
    /**
     * Parses a raw map into params.
     */
    constructor(params: Map<String, Any?>?) : this(SingleIssueStartPageComponentParams.fromMap(params))

    override val idString = (params?.hashCode() ?: 0).toString()
    override val issueLimit: Int
        get() = 1
    /**
     * Null when params or issue id is absent; titleIds instead falls back to empty.
     */
    override val issues: List<String>?
        get() = params?.let { params ->
            params.issueId?.let { listOf(it) }
        }
    override val titleIds: List<Int>
        get() = params?.let { params ->
            params.titles
        } ?: emptyList()

    companion object {
        const val COMPONENT_NAME : String = "single-issue"
    }
}
