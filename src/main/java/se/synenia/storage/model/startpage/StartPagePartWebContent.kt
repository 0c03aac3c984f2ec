/*
 * Web content part for "component" value "web-view-content"; unlike the other parts that have an
 * id, its id is nullable and defaults to null.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(StartPagePartWebContent.COMPONENT_NAME)
data class StartPagePartWebContent(
    val id: Int? = null,
    val params: WebContentStartPageComponentParams? = null,
) : StartPagePart {
    companion object { const val COMPONENT_NAME = "web-view-content" }
}
