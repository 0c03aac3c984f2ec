package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * The generated Koin module's name for the application-wide CoroutineScope.
 */
typealias CoroutineScopeHolder = CoroutineScope
