package se.synenia.prenly.domain.model.startpage

/**
 * A part of a component type the app does not know; it is not shown.
 */
data class StartPagePartEmpty(
    val params: CarouselStartPageComponentParams?
) : StartPagePart {
    override val idString = (params?.hashCode() ?: 0).toString()
}
