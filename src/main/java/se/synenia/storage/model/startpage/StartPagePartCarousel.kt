/*
 * Carousel part for "component" value "carousel"; it keeps the interface issueLimit of 1, which is
 * separate from params.issueLimit.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(StartPagePartCarousel.COMPONENT_NAME)
data class StartPagePartCarousel(
    val id: Int = 0,
    val params: CarouselStartPageComponentParams? = null,
) : StartPagePart {
    companion object { const val COMPONENT_NAME = "carousel" }
}
