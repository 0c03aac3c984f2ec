/*
 * Lists the actions PodcastComponentPresenter.sendAction passes to its processor: load episodes,
 * or toggle one episode's play or queue state.
 */
package se.synenia.media.reader.widget.startpage.podcast.state

import se.synenia.media.reader.widget.startpage.podcast.entity.PodcastEpisodeItem

sealed interface PodcastComponentAction {
    /** Load the component's episodes from the server. */
    data object LoadEpisodes : PodcastComponentAction

    data class ToggleEpisodePlayState(val episode: PodcastEpisodeItem) : PodcastComponentAction

    data class ToggleEpisodeQueueState(val episode: PodcastEpisodeItem) : PodcastComponentAction
}
