/*
 * Exposes the coroutine Default and Main dispatchers through getters read on each access.
 */
package io.didomi.sdk

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatcherProvider {
    val defaultDispatcher: CoroutineDispatcher
        get() = Dispatchers.Default
    val mainDispatcher: CoroutineDispatcher
        get() = Dispatchers.Main
}
