/*
 * Title group part, decoded when "component" is "dynamic"; its params can nest a primary and a
 * secondary component.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(StartPagePartTitleGroup.COMPONENT_NAME)
data class StartPagePartTitleGroup(
    val id: Int = 0,
    val params: TitleGroupStartPageComponentParams? = null,
) : StartPagePart {
    companion object { const val COMPONENT_NAME = "dynamic" }
}
