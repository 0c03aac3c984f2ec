/*
 * Each method calls the Repository method of the same name and suspends until its Rx source emits
 * a first value, then returns that DataResult. awaitFirst rethrows an error from the source. It
 * throws NoSuchElementException if the source completes without a value. Cancelling the coroutine
 * disposes the subscription.
 */
package se.synenia.media.reader.podcastmanager

import kotlinx.coroutines.rx3.awaitFirst
import se.synenia.prenly.domain.model.Podcast
import se.synenia.prenly.domain.model.PodcastEpisode
import se.synenia.prenly.domain.model.PodcastEpisodeAudio
import se.synenia.prenly.domain.model.PodcastStartPageEpisode
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.model.net.DataResult

/**
 * The podcast calls of the Repository, as suspending calls answering the request's result.
 */
class PodcastManager(private val repository: Repository) {

    suspend fun getPodcasts(): DataResult<List<Podcast>> =
        repository.getPodcasts().awaitFirst()

    suspend fun getPodcast(podcastSlug: String): DataResult<Podcast> =
        repository.getPodcast(podcastSlug).awaitFirst()

    /**
     * limit and offset go through unchanged; paging is left to the Repository.
     */
    suspend fun getPodcastEpisodes(podcastSlug: String, limit: Int, offset: Int): DataResult<List<PodcastEpisode>> =
        repository.getPodcastEpisodes(podcastSlug, limit, offset).awaitFirst()

    suspend fun getPodcastEpisode(podcastSlug: String, episodeSlug: String): DataResult<PodcastEpisode> =
        repository.getPodcastEpisode(podcastSlug, episodeSlug).awaitFirst()

    suspend fun getPodcastEpisodeAudio(podcastSlug: String, episodeSlug: String): DataResult<PodcastEpisodeAudio> =
        repository.getPodcastEpisodeAudio(podcastSlug, episodeSlug).awaitFirst()

    suspend fun getStartPagePodcastEpisodes(componentId: Int): DataResult<List<PodcastStartPageEpisode>> =
        repository.getStartPagePodcastEpisodes(componentId).awaitFirst()
}
