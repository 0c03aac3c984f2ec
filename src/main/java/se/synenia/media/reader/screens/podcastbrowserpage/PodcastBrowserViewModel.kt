/*
 * Holds the podcast browser's state in an Orbit container. Screen actions are turned into reloads,
 * state changes or one-off side effects. load runs when the container is created and again on each
 * Refresh. It sets the loading flag around the fetch and maps the server's podcasts into channel
 * items.
 */
package se.synenia.media.reader.screens.podcastbrowserpage

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.StateFlow
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import se.synenia.media.reader.R
import se.synenia.media.reader.podcastmanager.PodcastManager
import se.synenia.prenly.domain.model.Podcast
import timber.log.Timber

/**
 * The podcast browser: lists the server's podcasts, loaded when first shown and on refresh; a tap
 * opens the podcast's details.
 */
class PodcastBrowserViewModel(
    private val podcastManager: PodcastManager,
) : ViewModel(), ContainerHost<PodcastBrowserState, PodcastBrowserSideEffect> {

    /**
     * The creation block fetches the list, so no Refresh is needed to show it the first time.
     */
    override val container: Container<PodcastBrowserState, PodcastBrowserSideEffect> =
        container(PodcastBrowserState()) { load() }

    val state: StateFlow<PodcastBrowserState> get() = container.stateFlow

    fun onAction(action: PodcastBrowserAction) {
        when (action) {
            PodcastBrowserAction.Refresh -> intent { load() }
            PodcastBrowserAction.BackPressed -> intent { postSideEffect(PodcastBrowserSideEffect.BackPressed) }
            is PodcastBrowserAction.ItemClicked -> intent { postSideEffect(PodcastBrowserSideEffect.OpenPodcast(action.podcast)) }
            is PodcastBrowserAction.ScreenScrolled -> intent { reduce { state.copy(scrolledDown = action.scrolledDown) } }
        }
    }

    /**
     * A failed fetch and a response that doesn't indicate success both end with podcasts set to
     * null. The old channel list is then kept and an error is posted. Cancellation is rethrown so
     * a cancelled intent isn't reported as a failure.
     */
    private suspend fun org.orbitmvi.orbit.syntax.Syntax<PodcastBrowserState, PodcastBrowserSideEffect>.load() {
        reduce { state.copy(loading = true) }
        val podcasts = try {
            podcastManager.getPodcasts().takeIf { it.indicatesSuccess() }?.data
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "Loading the podcasts failed")
            null
        }
        reduce { state.copy(loading = false, podcastChannels = podcasts?.map { it.toItem() } ?: state.podcastChannels) }
        if (podcasts == null) postSideEffect(PodcastBrowserSideEffect.ShowError(R.string.podcasts_loading_failed))
    }

    /**
     * The server model has no publication, premium flag or cover colours here, so those fields are
     * left empty, false or at their defaults.
     */
    private fun Podcast.toItem() = PodcastChannelItem(
        slug = slug,
        title = title,
        publication = "",
        description = description.orEmpty(),
        imageUrl = imageURL,
        showPremiumLabel = false,
    )
}
