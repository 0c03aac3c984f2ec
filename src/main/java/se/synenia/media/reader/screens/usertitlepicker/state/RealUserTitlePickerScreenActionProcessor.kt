/*
 * Turns picker actions into Orbit state and side effects. ObserveTitles merges the title list, the
 * stored selection and the first non-null app config into a new Loaded state whenever any of them
 * emits. It keeps collecting until the calling coroutine ends. SelectTitle acts only on a Loaded
 * state: it marks a selection in progress, stores the picked title and then posts a side effect
 * naming it.
 */
package se.synenia.media.reader.screens.usertitlepicker.state

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx3.asFlow
import org.orbitmvi.orbit.syntax.Syntax
import se.synenia.media.reader.screens.usertitlepicker.state.entity.DisplayTitle
import se.synenia.media.reader.titlemanager.TitleManager
import se.synenia.media.reader.titlemanager.model.UserTitleSelection
import se.synenia.repository.configuration.ConfigurationRepository

/**
 * Lists the app's titles the server offers as the user's preferred title (is_user_preferred_option),
 * in the configuration's picker mode with the user's preferred title
 * marked, and stores the one the user picks.
 */
class RealUserTitlePickerScreenActionProcessor(
    private val titleManager: TitleManager,
    private val configurationRepository: ConfigurationRepository,
) : UserTitlePickerScreenActionProcessor {

    override suspend fun invoke(
        orbitSyntax: Syntax<UserTitlePickerScreenState, UserTitlePickerScreenSideEffect>,
        action: UserTitlePickerScreenAction,
    ) {
        when (action) {
            // combine waits until every source has emitted once, so no state appears before the
            // app config is non-null.
            ObserveTitles -> combine(
                titleManager.observeTitles().asFlow(),
                titleManager.observeUserTitle().asFlow(),
                configurationRepository.appConfig.filterNotNull(),
            ) { titles, selection, config ->
                val selectedId = (selection as? UserTitleSelection.SelectedTitle)?.titleId
                // A title is marked when its id equals the stored SelectedTitle id, so with
                // NoSelection no title is marked.
                UserTitlePickerScreenState.Loaded(
                    config.userPreferredTitle,
                    titles.filter { it.isUserPreferredOption }.map { DisplayTitle(it.id, it.name, it.lightLogo, it.darkLogo, it.id == selectedId) },
                )
            }.collect { loaded -> orbitSyntax.reduce { loaded } }

            is UserTitlePickerScreenAction.SelectTitle -> {
                val loaded = orbitSyntax.state as? UserTitlePickerScreenState.Loaded ?: return
                // position indexes the filtered list held in the state, not the manager's full
                // list; an out-of-range position does nothing.
                val title = loaded.titles.getOrNull(action.position) ?: return
                orbitSyntax.reduce { loaded.copy(selectInProgress = true) }
                titleManager.selectUserTitle(title.id)
                orbitSyntax.postSideEffect(UserTitlePickerScreenSideEffect.ShowSelectedTitle(title.id, title.name))
            }
        }
    }
}
