package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName(StartPagePartSingleIssue.COMPONENT_NAME)
@JsonClassDiscriminator("component")
data class StartPagePartSingleIssue(
    val params: SingleIssueStartPageComponentParams? = null,
) : StartPagePart {
    companion object { const val COMPONENT_NAME = "single-issue" }

    override val issueLimit: Int get() = 1
    /**
     * Missing params or a missing issueId give null, not an empty list.
     */
    override val issues: List<String>? get() = params?.issueId?.let { listOf(it) }
    /**
     * Missing params give an empty list here.
     */
    override val titleIds: List<Int> get() = params?.titles.orEmpty()
}
