/*
 * Text part for "component" value "text"; it carries HTML header and body params and no id.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(StartPagePartText.COMPONENT_NAME)
data class StartPagePartText(
    val params: TextStartPageComponentParams? = null,
) : StartPagePart {
    companion object { const val COMPONENT_NAME = "text" }
}
