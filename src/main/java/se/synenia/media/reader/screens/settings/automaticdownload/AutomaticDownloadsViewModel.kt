/*
 * Holds the automatic downloads screen state, produced by an action processor taken from a Koin
 * scope that this view model owns. The processor is created with viewModelScope and with any
 * subscriptions map restored from the saved-state handle, and its container's state flow is
 * exposed directly. A saved-state provider writes the current state into a Bundle when state is
 * saved. onCleared closes the scope, and UI actions are passed straight to the processor.
 */
package se.synenia.media.reader.screens.settings.automaticdownload

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.StateFlow
import org.koin.android.annotation.KoinViewModel
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import se.synenia.media.reader.screens.settings.automaticdownload.state.AutomaticDownloadsAction
import se.synenia.media.reader.screens.settings.automaticdownload.state.AutomaticDownloadsActionProcessor
import se.synenia.media.reader.screens.settings.automaticdownload.state.AutomaticDownloadsState

@KoinViewModel
class AutomaticDownloadsViewModel(savedStateHandle: SavedStateHandle) :
    ViewModel(), KoinScopeComponent {
    override val scope: Scope = createScope()

    /**
     * The scope is declared above this property, so it already exists when this initializer runs.
     */
    private val stateProcessor: AutomaticDownloadsActionProcessor =
        scope.get {
            // Restore the user's subscriptions saved by the state provider below, if any
            val savedState = savedStateHandle.get<Bundle>(STATE_KEY)
            val userSubscriptions =
                savedState?.let {
                    // If there is no saved bundle, or the bundle has no entry (as when
                    // Bundle.EMPTY was saved), an empty map is passed and the processor starts
                    // with no restored choices.
                    BundleCompat.getSerializable(it, STATE_USER_SUBSCRIPTIONS, HashMap::class.java)
                } ?: emptyMap<Any, Any>()
            parametersOf(viewModelScope, userSubscriptions)
        }
    val state: StateFlow<AutomaticDownloadsState> = stateProcessor.container.stateFlow

    init {
        // The provider runs only when state is being saved, so it captures state.value at that
        // moment.
        savedStateHandle.setSavedStateProvider(STATE_KEY) {
            save(this.state.value)
        }
    }


    private fun save(state: AutomaticDownloadsState): Bundle {
        // A Loaded state copies its subscriptions into a HashMap so the Bundle can store them as a
        // Serializable, which the restore step reads back as a HashMap.
        return when (state) {
            is AutomaticDownloadsState.Loading -> Bundle.EMPTY

            is AutomaticDownloadsState.Loaded ->
                bundleOf(
                    STATE_USER_SUBSCRIPTIONS to HashMap(state.userTitlesSubscriptions)
                )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Closing the scope releases the instances it created, including the processor.
        scope.close()
    }

    fun sendAction(action: AutomaticDownloadsAction) {
        stateProcessor.process(action)
    }

    companion object {
        private const val STATE_KEY = "screen_state"

        private const val STATE_USER_SUBSCRIPTIONS = "user_subscriptions"
    }
}
