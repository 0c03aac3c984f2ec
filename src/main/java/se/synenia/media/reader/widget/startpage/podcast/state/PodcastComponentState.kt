package se.synenia.media.reader.widget.startpage.podcast.state

import se.synenia.media.reader.widget.startpage.podcast.entity.PodcastEpisodeItem
import se.synenia.prenly.domain.model.startpage.PodcastStartPageComponentParams

/** The component's params and the episodes loaded for it. */
data class PodcastComponentState(
    val params: PodcastStartPageComponentParams,
    val list: List<PodcastEpisodeItem> = emptyList(),
    val loading: Boolean = false,
)
