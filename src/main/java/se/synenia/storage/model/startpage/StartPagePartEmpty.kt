package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A part of no known kind; it keeps carousel params.
 */
@Serializable
@SerialName(StartPagePartEmpty.COMPONENT_NAME)
data class StartPagePartEmpty(
    val params: CarouselStartPageComponentParams? = null,
) : StartPagePart {
    companion object { const val COMPONENT_NAME = "empty" }
}
