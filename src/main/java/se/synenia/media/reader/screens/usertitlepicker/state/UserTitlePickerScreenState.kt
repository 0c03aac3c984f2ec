/*
 * Picker screen state, either Loading or Loaded with the preferred-title mode and the title list
 * to display.
 */
package se.synenia.media.reader.screens.usertitlepicker.state

import se.synenia.media.reader.screens.usertitlepicker.state.entity.DisplayTitle
import se.synenia.prenly.domain.model.UserPreferredTitle

sealed interface UserTitlePickerScreenState {
    data object Loading : UserTitlePickerScreenState
    /**
     * selectInProgress defaults to false, so a newly built Loaded state has no pending selection.
     */
    data class Loaded(val mode: UserPreferredTitle, val titles: List<DisplayTitle>, val selectInProgress: Boolean = false) : UserTitlePickerScreenState
}
