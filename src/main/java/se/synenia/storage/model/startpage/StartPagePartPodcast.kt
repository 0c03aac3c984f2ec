/*
 * Podcast part, selected by "component" value "podcasts", plural unlike the class name; it holds
 * an id and podcast params.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(StartPagePartPodcast.COMPONENT_NAME)
data class StartPagePartPodcast(
    val id: Int = 0,
    val params: PodcastStartPageComponentParams? = null,
) : StartPagePart {
    companion object { const val COMPONENT_NAME = "podcasts" }
}
