// Small working replacement for orbit-mvi (not served): a container holding a state and side effects, running intents on its scope.
package org.orbitmvi.orbit

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.orbitmvi.orbit.syntax.IntentContext
import org.orbitmvi.orbit.syntax.Syntax

/** Holds the state and the side effects; each side effect reaches one collector, as in Orbit. */
interface Container<STATE : Any, SIDE_EFFECT : Any> {
    val stateFlow: StateFlow<STATE>
    val sideEffectFlow: Flow<SIDE_EFFECT>
    val refCountStateFlow: StateFlow<STATE> get() = stateFlow
    val refCountSideEffectFlow: Flow<SIDE_EFFECT> get() = sideEffectFlow

    /** Launches the intent on the container's scope. */
    fun orbit(orbitIntent: suspend Syntax<STATE, SIDE_EFFECT>.() -> Unit): Job
}

/** Owns a container; intents run through it. */
interface ContainerHost<STATE : Any, SIDE_EFFECT : Any> {
    val container: Container<STATE, SIDE_EFFECT>

    fun intent(transformer: suspend Syntax<STATE, SIDE_EFFECT>.() -> Unit): Job = container.orbit(transformer)
}

/** onCreate runs once, when the container is first used (its flows read or an intent sent). */
fun <STATE : Any, SIDE_EFFECT : Any> CoroutineScope.container(
    initialState: STATE,
    onCreate: (suspend Syntax<STATE, SIDE_EFFECT>.() -> Unit)? = null,
): Container<STATE, SIDE_EFFECT> = RealContainer(this, initialState, onCreate)

internal class RealContainer<STATE : Any, SIDE_EFFECT : Any>(
    private val scope: CoroutineScope,
    initialState: STATE,
    private val onCreate: (suspend Syntax<STATE, SIDE_EFFECT>.() -> Unit)?,
) : Container<STATE, SIDE_EFFECT> {
    private val state = MutableStateFlow(initialState)
    private val sideEffects = Channel<SIDE_EFFECT>(Channel.BUFFERED)
    private val reduceLock = Mutex()
    private val created = AtomicBoolean(false)

    private val syntax = object : Syntax<STATE, SIDE_EFFECT> {
        override val state: STATE get() = this@RealContainer.state.value

        override suspend fun reduce(reducer: IntentContext<STATE>.() -> STATE) {
            reduceLock.withLock { this@RealContainer.state.value = IntentContext(this@RealContainer.state.value).reducer() }
        }

        override suspend fun postSideEffect(sideEffect: SIDE_EFFECT) {
            sideEffects.send(sideEffect)
        }
    }

    private fun ensureCreated() {
        if (onCreate != null && created.compareAndSet(false, true)) {
            scope.launch { syntax.onCreate() }
        }
    }

    override val stateFlow: StateFlow<STATE>
        get() = state.asStateFlow().also { ensureCreated() }

    override val sideEffectFlow: Flow<SIDE_EFFECT>
        get() = sideEffects.receiveAsFlow().also { ensureCreated() }

    override fun orbit(orbitIntent: suspend Syntax<STATE, SIDE_EFFECT>.() -> Unit): Job {
        ensureCreated()
        return scope.launch { syntax.orbitIntent() }
    }
}
