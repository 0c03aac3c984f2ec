/*
 * Host for the title picker's Orbit container, created in this view model's scope. The view model
 * builds its own action processor from the injected title manager and configuration. The container
 * starts in Loading, and its create block hands the container's syntax to observeTitles. Each
 * sendAction then runs the processor with that syntax and the action.
 */
package se.synenia.media.reader.screens.usertitlepicker

import androidx.lifecycle.ViewModel
import org.koin.android.annotation.KoinViewModel
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import se.synenia.media.reader.screens.usertitlepicker.state.RealUserTitlePickerScreenActionProcessor
import se.synenia.media.reader.screens.usertitlepicker.state.UserTitlePickerScreenAction
import se.synenia.media.reader.screens.usertitlepicker.state.UserTitlePickerScreenSideEffect
import se.synenia.media.reader.screens.usertitlepicker.state.UserTitlePickerScreenState
import se.synenia.media.reader.screens.usertitlepicker.state.observeTitles
import se.synenia.media.reader.titlemanager.TitleManager
import se.synenia.repository.configuration.ConfigurationRepository

/** The title picker's state: the titles from the start, and each action through the processor. */
@KoinViewModel
class UserTitlePickerViewModel(
    titleManager: TitleManager,
    configurationRepository: ConfigurationRepository,
) : ViewModel(), ContainerHost<UserTitlePickerScreenState, UserTitlePickerScreenSideEffect> {

    /**
     * The processor is built here rather than injected, so each view model has its own.
     */
    private val processor = RealUserTitlePickerScreenActionProcessor(titleManager, configurationRepository)

    /**
     * The create block runs once for this container, and observeTitles reduces the state from
     * there.
     */
    override val container = container<UserTitlePickerScreenState, UserTitlePickerScreenSideEffect>(
        UserTitlePickerScreenState.Loading
    ) { processor.observeTitles(this) }

    /**
     * Each action runs as its own intent, and the processor is invoked as a function with the
     * intent's syntax and the action.
     */
    fun sendAction(action: UserTitlePickerScreenAction) = intent { processor(this, action) }
}
