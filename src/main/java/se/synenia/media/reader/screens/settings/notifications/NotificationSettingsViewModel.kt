/*
 * Gives each view model its own Koin scope and resolves the action processor from that scope with
 * viewModelScope as a parameter, so the processor's container runs its work on this view model's
 * coroutines. State and side effects are exposed directly from that container, and sendAction
 * passes actions straight to the processor. onCleared closes the scope.
 */
package se.synenia.media.reader.screens.settings.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.koin.android.annotation.KoinViewModel
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import se.synenia.media.reader.screens.settings.notifications.state.NotificationSettingsAction
import se.synenia.media.reader.screens.settings.notifications.state.NotificationSettingsActionProcessor
import se.synenia.media.reader.screens.settings.notifications.state.NotificationSettingsSideEffect
import se.synenia.media.reader.screens.settings.notifications.state.NotificationSettingsState

/** The notification settings screen's state, through a processor scoped to this view model. */
@KoinViewModel
class NotificationSettingsViewModel : ViewModel(), KoinScopeComponent {
    /**
     * Property initializers run in order, so the scope exists before stateProcessor is resolved
     * from it below.
     */
    override val scope: Scope = createScope()

    /**
     * viewModelScope goes to the definition that builds the processor, whose container is then
     * cancelled when the view model is cleared.
     */
    private val stateProcessor: NotificationSettingsActionProcessor = scope.get { parametersOf(viewModelScope) }

    val state: StateFlow<NotificationSettingsState> = stateProcessor.container.stateFlow
    val sideEffects: Flow<NotificationSettingsSideEffect> = stateProcessor.container.sideEffectFlow

    fun sendAction(action: NotificationSettingsAction) {
        stateProcessor.process(action)
    }

    override fun onCleared() {
        super.onCleared()
        // Closing the scope releases what was resolved in it, here the processor, once the view
        // model is done.
        scope.close()
    }
}
