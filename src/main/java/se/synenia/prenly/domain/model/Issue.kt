package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An issue of a title, with the templates its reading-mode pages use, its replica pages and its
 * articles.
 */
@Serializable
data class Issue(
    @SerialName("title_id")
    val titleId: Int = 0,
    @SerialName("uid")
    val id: String? = null,
    val templates: List<TemplateInfo> = emptyList(),
    val pages: List<ReplicaPage> = emptyList(),
    val articles: List<Article> = emptyList()
) {
    /** A page of the replica: its number, the spread it belongs to and its image. */
    @Serializable
    data class ReplicaPage(
        @SerialName("page_no")
        val pageNo: Int,
        @SerialName("spread_id")
        val spreadId: Int,
        val media: Media
    )

    val identifier: IssueIdentifier
        get() = IssueIdentifier(titleId, id)

    /**
     * The checksum of the named template, or null when the issue uses no template of that name.
     */
    fun getTemplateChecksum(templateName: String?): String? =
        templates.firstOrNull { it.name == templateName }?.checksum
}
