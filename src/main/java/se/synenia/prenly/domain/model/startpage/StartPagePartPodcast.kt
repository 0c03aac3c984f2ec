package se.synenia.prenly.domain.model.startpage

/**
 * Object representation of component with type 'podcasts'
 */
data class StartPagePartPodcast(
    val id: Int,
    val params: PodcastStartPageComponentParams?
) : StartPagePart {
    override val idString: String
        get() = id.toString()
}
