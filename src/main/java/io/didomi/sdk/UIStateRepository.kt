/*
 * Holds a mutable UI flag recording whether the notice was hidden, starting false.
 */
package io.didomi.sdk

internal data class UIStateRepository(
    var noticeWasHidden: Boolean = false
)
