package io.didomi.sdk

import android.view.accessibility.AccessibilityManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Flow that emits the current touch exploration state, then each of its changes
 */
internal fun AccessibilityManager.isTouchExplorationEnabledFlow(): Flow<Boolean> = callbackFlow {
    val listener =
        AccessibilityManager.TouchExplorationStateChangeListener { enabled -> trySend(enabled) }
    // The current state is sent before the listener is registered, so collectors get a value at
    // once; the listener only reports later changes.
    trySend(isTouchExplorationEnabled)
    addTouchExplorationStateChangeListener(listener)
    awaitClose {
        removeTouchExplorationStateChangeListener(listener)
    }
}
