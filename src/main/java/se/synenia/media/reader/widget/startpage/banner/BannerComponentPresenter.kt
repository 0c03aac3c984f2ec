/*
 * Drives one start-page banner. An Orbit container holds the UI state and side effects, and every
 * action goes through a Koin-resolved action processor that acts on that container via
 * ActionProcessorOrbitHost. Actions can come from the UI, from the event bus or from the
 * container's start. The presenter registers on the EventBus when it is built and must be torn
 * down through onCleared. That call releases the bus registration, the Koin scope and the
 * coroutine scope.
 */
package se.synenia.media.reader.widget.startpage.banner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.container

import se.synenia.media.reader.event.UserTokenUpdatedEvent
import se.synenia.media.reader.thread.EventBus
import se.synenia.media.reader.widget.startpage.StartPageComponentPresenter
import se.synenia.media.reader.widget.startpage.banner.state.BannerComponentAction
import se.synenia.media.reader.widget.startpage.banner.state.BannerComponentActionProcessor
import se.synenia.media.reader.widget.startpage.banner.state.BannerComponentSideEffect
import se.synenia.media.reader.widget.startpage.banner.state.BannerComponentUiState
import se.synenia.prenly.domain.model.startpage.banner.BannerParams

class BannerComponentPresenter(val params: BannerParams, val coroutineScope: CoroutineScope): StartPageComponentPresenter, KoinScopeComponent {

    override val scope: Scope = createScope(this)

    internal val orbitContainer: Container<BannerComponentUiState, BannerComponentSideEffect> =
        coroutineScope.container(
            initialState = BannerComponentUiState.Loading,
        ) {
            // Requests the first render once Orbit runs this creation callback, and relies on
            // actionProcessor already being assigned by then.
            sendAction(BannerComponentAction.RenderBanner)
        }

    /**
     * Resolved from this presenter's own Koin scope, with the host and the banner parameters
     * passed in.
     */
    private val actionProcessor: BannerComponentActionProcessor = scope.get {
        parametersOf(
            ActionProcessorOrbitHost(this),
            params,
        )
    }

    init {
        registerOnEventBus()
    }

    private fun registerOnEventBus() {
        // Registration failures are swallowed, so construction still completes.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
        }
    }

    private fun unRegisterOnEventBus() {
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
        }
    }

    val sideEffects: Flow<BannerComponentSideEffect>
        get() = orbitContainer.refCountSideEffectFlow

    val uiState: StateFlow<BannerComponentUiState>
        get() = orbitContainer.refCountStateFlow

    /**
     * Unregistering first stops bus events from reaching the presenter after its scope is closed.
     * Cancelling the coroutine scope last also stops the container.
     */
    override fun onCleared() {
        unRegisterOnEventBus()
        scope.close()
        coroutineScope.cancel()
    }

    /**
     * Called by the event bus when the user token has been updated.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onEventMainThread(event: UserTokenUpdatedEvent?) {
        sendAction(BannerComponentAction.UserTokenChanged)
    }

    fun sendAction(action: BannerComponentAction) {
        actionProcessor.invoke(action)
    }
}
