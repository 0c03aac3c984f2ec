// Small working replacement for orbit-mvi (not served): what an intent can do with its container.
package org.orbitmvi.orbit.syntax

/** The current state, seen by a reducer. */
class IntentContext<STATE : Any>(val state: STATE)

/** Reads the state, replaces it with reduce and posts side effects. */
interface Syntax<STATE : Any, SIDE_EFFECT : Any> {
    val state: STATE

    suspend fun reduce(reducer: IntentContext<STATE>.() -> STATE)

    suspend fun postSideEffect(sideEffect: SIDE_EFFECT)
}
