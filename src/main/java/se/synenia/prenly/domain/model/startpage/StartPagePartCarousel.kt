package se.synenia.prenly.domain.model.startpage

/**
 * Object representation of component with type 'carousel'
 */
data class StartPagePartCarousel(
    val params: CarouselStartPageComponentParams?,
    val id: Int? = null
) : StartPagePart {
    constructor(params: Map<String, Any?>?) : this(CarouselStartPageComponentParams.fromMap(params))

    /**
     * The id when there is one, else the params hash as for parts without an id.
     */
    override val idString = id?.toString() ?: (params?.hashCode() ?: 0).toString()
    override val titleIds: List<Int>
        get() = params?.titles ?: emptyList()
    override val issueLimit: Int
        get() = params?.issueLimit ?: 1
}
