package se.synenia.media.reader.screens.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import autodispose2.ScopeProvider
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource

/**
 * An AutoDispose scope that ends with the lifecycle event matching the state at subscription:
 * ON_DESTROY when subscribed while created, ON_STOP while started, ON_PAUSE while resumed.
 */
internal val LifecycleOwner.lifecycleScopeProvider: ScopeProvider
    get() = ScopeProvider { lifecycleEnd(lifecycle) }

private fun lifecycleEnd(lifecycle: Lifecycle): CompletableSource = Completable.create { emitter ->
    val end = when (lifecycle.currentState) {
        Lifecycle.State.RESUMED -> Lifecycle.Event.ON_PAUSE
        Lifecycle.State.STARTED -> Lifecycle.Event.ON_STOP
        Lifecycle.State.DESTROYED -> null
        else -> Lifecycle.Event.ON_DESTROY
    }
    if (end == null) {
        emitter.onComplete()
        return@create
    }
    val observer = LifecycleEventObserver { _, event -> if (event == end) emitter.onComplete() }
    lifecycle.addObserver(observer)
    emitter.setCancellable { lifecycle.removeObserver(observer) }
}
