/*
 * Screen contract: render state S and handle one-off side effects E.
 */
package se.synenia.media.reader.mvi

interface MviFragment<S : Any, E : Any> {
    fun render(state: S)

    fun handleSideEffect(sideEffect: E)
}
