/*
 * Contract for handling picker actions inside an Orbit syntax scope, which lets a handler reduce
 * state and post side effects.
 */
package se.synenia.media.reader.screens.usertitlepicker.state

import org.orbitmvi.orbit.syntax.Syntax

interface UserTitlePickerScreenActionProcessor {
    suspend operator fun invoke(orbitSyntax: Syntax<UserTitlePickerScreenState, UserTitlePickerScreenSideEffect>, action: UserTitlePickerScreenAction)
}

/**
 * Shorthand that sends ObserveTitles through the same invoke path as every other action.
 */
suspend fun UserTitlePickerScreenActionProcessor.observeTitles(orbitSyntax: Syntax<UserTitlePickerScreenState, UserTitlePickerScreenSideEffect>) {
    invoke(orbitSyntax, ObserveTitles)
}
