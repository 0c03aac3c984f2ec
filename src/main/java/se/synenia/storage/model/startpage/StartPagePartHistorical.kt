/*
 * Historical part, chosen by "component" value "historical"; it reuses the carousel params type
 * but has no id.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(StartPagePartHistorical.COMPONENT_NAME)
data class StartPagePartHistorical(
    val params: CarouselStartPageComponentParams? = null,
) : StartPagePart {
    companion object { const val COMPONENT_NAME = "historical" }
}
