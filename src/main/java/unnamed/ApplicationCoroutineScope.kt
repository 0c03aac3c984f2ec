package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * The application-wide coroutine scope (Koin qualifier APP_COROUTINE_SCOPE), a CoroutineScope.
 */
typealias ApplicationCoroutineScope = CoroutineScope
