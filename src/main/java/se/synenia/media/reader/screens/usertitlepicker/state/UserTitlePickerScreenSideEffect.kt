/*
 * One-shot events the picker emits: an error message or the chosen title.
 */
package se.synenia.media.reader.screens.usertitlepicker.state

sealed interface UserTitlePickerScreenSideEffect {
    data class ShowError(val msg: String) : UserTitlePickerScreenSideEffect
    /**
     * The name may be null, like DisplayTitle.name.
     */
    data class ShowSelectedTitle(val id: Int, val name: String?) : UserTitlePickerScreenSideEffect
}
