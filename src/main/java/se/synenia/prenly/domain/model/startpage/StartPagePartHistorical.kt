package se.synenia.prenly.domain.model.startpage

/**
 * Object representation of component with type 'historical'
 */
data class StartPagePartHistorical(
    val params: CarouselStartPageComponentParams?
) : StartPagePart {
    override val idString = (params?.hashCode() ?: 0).toString()
    override val titleIds: List<Int>
        get() = params?.titles ?: emptyList()
}
