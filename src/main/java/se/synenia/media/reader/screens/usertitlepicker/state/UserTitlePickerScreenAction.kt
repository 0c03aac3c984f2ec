/*
 * Sealed set of picker actions; ObserveTitles implements it from its own file.
 */
package se.synenia.media.reader.screens.usertitlepicker.state

sealed interface UserTitlePickerScreenAction {
    data class SelectTitle(val position: Int) : UserTitlePickerScreenAction
}
