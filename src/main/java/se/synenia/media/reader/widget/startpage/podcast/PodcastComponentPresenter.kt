/*
 * Hosts the podcast component's Orbit container inside its own Koin scope. Every action goes
 * through sendAction to a processor resolved from that scope with this presenter and componentId.
 * The container's creation block sends LoadEpisodes. State and side effects are read through the
 * container's ref-counted flows. onCleared closes the Koin scope.
 */
package se.synenia.media.reader.widget.startpage.podcast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.container
import se.synenia.media.reader.widget.startpage.StartPageComponentPresenter
import se.synenia.media.reader.widget.startpage.podcast.state.PodcastComponentAction
import se.synenia.media.reader.widget.startpage.podcast.state.PodcastComponentActionProcessor
import se.synenia.media.reader.widget.startpage.podcast.state.PodcastComponentSideEffect
import se.synenia.media.reader.widget.startpage.podcast.state.PodcastComponentState
import se.synenia.prenly.domain.model.startpage.PodcastStartPageComponentParams

/**
 * The start-page podcast component: an Orbit container whose actions the scoped
 * [PodcastComponentActionProcessor] carries out; the episodes load when the container is first used.
 */
class PodcastComponentPresenter(
    val componentId: Int,
    params: PodcastStartPageComponentParams?,
    scope: CoroutineScope,
) : StartPageComponentPresenter, KoinScopeComponent, ContainerHost<PodcastComponentState, PodcastComponentSideEffect> {

    /**
     * This must come first, because the container and actionProcessor below both read it during
     * construction.
     */
    override val scope: Scope = createScope(this)

    override val container: Container<PodcastComponentState, PodcastComponentSideEffect> =
        scope.container(PodcastComponentState(params ?: PodcastStartPageComponentParams())) {
            // This depends on the creation block running after construction, when actionProcessor,
            // declared below, has been set.
            sendAction(PodcastComponentAction.LoadEpisodes)
        }

    /**
     * The processor receives this presenter as its ContainerHost together with the component id.
     */
    private val actionProcessor: PodcastComponentActionProcessor = this.scope.get { parametersOf(this, componentId) }

    val state: StateFlow<PodcastComponentState> get() = container.refCountStateFlow

    val sideEffects: Flow<PodcastComponentSideEffect> get() = container.refCountSideEffectFlow

    fun sendAction(action: PodcastComponentAction) {
        actionProcessor.invoke(action)
    }

    override fun onCleared() {
        // Closing the scope releases the processor and anything else resolved in it.
        this.scope.close()
    }
}
