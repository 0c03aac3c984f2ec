/*
 * Base view model for the MVI screens: postAction logs each action under the subclass's logTag and
 * then passes it to onAction, and requestScope returns viewModelScope, whose coroutines are
 * cancelled when the model is cleared.
 */
package se.synenia.media.reader.mvi

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.viewModelScope
import org.orbitmvi.orbit.ContainerHost
import se.synenia.media.reader.utils.AutoDisposeViewModel
import unnamed.LogHolder

abstract class MviViewModel<S: Any, E: Any, A: Any>(
    application: Application
): AutoDisposeViewModel(application), ContainerHost<S, E> {

    abstract val logTag: String

    abstract fun onAction(action: A)

    fun postAction(action: A) {
        LogHolder.tag(logTag)
        LogHolder.debug(action.toString())
        onAction(action)
    }

    override fun requestScope(): CoroutineScope = viewModelScope
}
