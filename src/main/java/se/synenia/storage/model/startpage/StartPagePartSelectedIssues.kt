/*
 * Models a selected-issues start-page part, picked in JSON by "selected_issues" in the "component"
 * field, holding content, theme, carousel size and optional params, with an issue limit taken from
 * the params.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName(StartPagePartSelectedIssues.COMPONENT_NAME)
@JsonClassDiscriminator("component")
data class StartPagePartSelectedIssues(
    val id: Int = -1,
    @SerialName("content_config") val contentConfig: ContentConfig,
    @SerialName("theme_config") val themeConfig: ThemeConfig,
    val size: CarouselSize,
    val params: CarouselStartPageComponentParams? = null,
) : StartPagePart {
    companion object { const val COMPONENT_NAME = "selected_issues" }

    /** A limit of 0 in the params falls back to 10. */
    override val issueLimit: Int get() = (params?.issueLimit ?: 0).let { if (it == 0) 10 else it }
}
