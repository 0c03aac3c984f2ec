package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Builds a CoroutineScope from a context such as a job; without a dispatcher in it, coroutines
 * run on Dispatchers.Default.
 */
object CoroutineScopeFactory {
    @JvmStatic
    fun create(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}
