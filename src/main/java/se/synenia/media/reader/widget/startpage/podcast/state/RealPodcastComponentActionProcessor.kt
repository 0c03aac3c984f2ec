/*
 * Turns each podcast component action into an Orbit intent on the host container, which owns the
 * state and receives side effects. Loading fetches episodes and trims them to the configured
 * limit. Playing resolves an audio URL and hands it to another app, or asks a logged-out user to
 * log in. Queueing only flips a flag in state. Failed requests become null, so each intent falls
 * back to the state it already has.
 */
package se.synenia.media.reader.widget.startpage.podcast.state

import android.content.Intent
import android.net.Uri
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import org.orbitmvi.orbit.ContainerHost
import se.synenia.media.reader.podcastmanager.PodcastManager
import se.synenia.media.reader.widget.startpage.ArticleItemData.AudioQueueStatus
import se.synenia.media.reader.widget.startpage.ArticleItemData.AudioStatus
import se.synenia.media.reader.widget.startpage.podcast.entity.PodcastEpisodeItem
import se.synenia.prenly.domain.account.service.UserDataProvider
import se.synenia.prenly.domain.model.PodcastStartPageEpisode
import timber.log.Timber

/**
 * Loads the component's episodes from the server; playing an episode hands its audio URL to an
 * audio player app, and an episode that is not playable asks a logged-out user to log in. The
 * queue is kept in the component's state.
 */
class RealPodcastComponentActionProcessor(
    private val host: ContainerHost<PodcastComponentState, PodcastComponentSideEffect>,
    private val componentId: Int,
    private val podcastManager: PodcastManager,
    private val userDataProvider: UserDataProvider,
) : PodcastComponentActionProcessor {

    override fun invoke(action: PodcastComponentAction) {
        when (action) {
            PodcastComponentAction.LoadEpisodes -> load()
            is PodcastComponentAction.ToggleEpisodePlayState -> togglePlay(action.episode)
            is PodcastComponentAction.ToggleEpisodeQueueState -> toggleQueue(action.episode)
        }
    }

    private fun load() = host.intent {
        reduce { state.copy(loading = true) }
        // A failed request gives null, and the old list is then kept below.
        val episodes = request { podcastManager.getStartPagePodcastEpisodes(componentId) }
        val limit = state.params.episodesLimit
        // With 12 episodes and episodesLimit 5, the first 5 are shown; loading is cleared whether
        // or not the request succeeded.
        reduce { state.copy(loading = false, list = episodes?.take(limit)?.map { it.toItem() } ?: state.list) }
    }

    private fun togglePlay(item: PodcastEpisodeItem) = host.intent {
        // A playing episode is only marked Available again; nothing else is called here to stop
        // playback.
        if (item.episodeAudioStatus == AudioStatus.Playing) {
            reduce { state.withEpisode(item.id) { it.copy(episodeAudioStatus = AudioStatus.Available) } }
            return@intent
        }
        if (!item.episode.isPlayable) {
            if (!userDataProvider.isLoggedIn) postSideEffect(PodcastComponentSideEffect.Authenticate)
            return@intent
        }
        // Loading shows while the URL may be fetched, and each failure path below must reset it.
        reduce { state.withEpisode(item.id) { it.copy(episodeAudioStatus = AudioStatus.Loading) } }
        // The URL already on the item is preferred; only when it is null is the server asked.
        val url = item.audioUrl ?: request { podcastManager.getPodcastEpisodeAudio(item.podcastSlug, item.slug) }?.url
        if (url == null) {
            reduce { state.withEpisode(item.id) { it.copy(episodeAudioStatus = AudioStatus.Available) } }
            return@intent
        }
        postSideEffect(PodcastComponentSideEffect.StartActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "audio/*")))
        reduce {
            state.copy(list = state.list.map {
                // The chosen episode becomes Playing and is marked read; any other Playing episode
                // drops to Available, so at most one plays.
                val status = if (it.id == item.id) AudioStatus.Playing
                else if (it.episodeAudioStatus == AudioStatus.Playing) AudioStatus.Available else it.episodeAudioStatus
                it.copy(episodeAudioStatus = status, isRead = it.isRead || it.id == item.id)
            })
        }
    }

    private fun toggleQueue(item: PodcastEpisodeItem) = host.intent {
        reduce {
            state.withEpisode(item.id) {
                // Queued flips to Available; any other status becomes Queued.
                it.copy(queueStatus = if (it.queueStatus == AudioQueueStatus.Queued) AudioQueueStatus.Available else AudioQueueStatus.Queued)
            }
        }
    }

    /**
     * Changes only the episode with the matching id; an unknown id leaves the list as it was.
     */
    private fun PodcastComponentState.withEpisode(id: String, change: (PodcastEpisodeItem) -> PodcastEpisodeItem) =
        copy(list = list.map { if (it.id == id) change(it) else it })

    /** The request's data, or null when it failed. */
    private suspend fun <T> request(call: suspend () -> se.synenia.prenly.domain.model.net.DataResult<T>): T? = try {
        // A result that does not indicate success also yields null, the same as an exception does.
        call().takeIf { it.indicatesSuccess() }?.data
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the intent's coroutine still stops when cancelled.
        throw e
    } catch (e: Exception) {
        Timber.w(e, "Podcast request failed")
        null
    }

    /**
     * Maps a server episode to a card item; 1800 seconds becomes 30 minutes, and an unplayable
     * episode gets NotAvailable for play and queue.
     */
    private fun PodcastStartPageEpisode.toItem() = PodcastEpisodeItem(
        id = episode.id,
        titleID = podcastSlug,
        episodeInCollectionID = episode.id,
        podcastTitle = podcastTitle,
        podcastImage = podcastCoverImageUrl,
        publicationDate = episode.date,
        publicationDuration = episode.duration.seconds,
        episodeTitle = episode.title,
        episodePublicationDate = episode.date,
        episodeDescription = episode.description,
        episodeAudioStatus = if (episode.isPlayable) AudioStatus.Available else AudioStatus.NotAvailable,
        queueStatus = if (episode.isPlayable) AudioQueueStatus.Available else AudioQueueStatus.NotAvailable,
        isRead = episode.isPlayed,
        progress = null,
        audioUrl = episode.audioURL,
        episode = episode,
        isAvailable = episode.isPlayable,
    )
}
