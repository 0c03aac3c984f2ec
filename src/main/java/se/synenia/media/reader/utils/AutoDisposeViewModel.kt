package se.synenia.media.reader.utils

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import autodispose2.ScopeProvider
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * An AndroidViewModel whose Rx subscriptions made with AutoDispose through [scopeProvider] end when
 * the coroutine scope of [requestScope] ends, by default when the view model is cleared.
 */
abstract class AutoDisposeViewModel(application: Application) : AndroidViewModel(application) {

    open fun requestScope(): CoroutineScope = viewModelScope

    @JvmField
    val scopeProvider: ScopeProvider = ScopeProvider {
        Completable.create { emitter ->
            val job = requestScope().coroutineContext[Job]
            if (job == null) {
                emitter.onComplete()
            } else {
                val handle = job.invokeOnCompletion { emitter.onComplete() }
                emitter.setCancellable { handle.dispose() }
            }
        }
    }
}
