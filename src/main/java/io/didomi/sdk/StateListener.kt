/*
 * Contract for receiving notifications that some state changed or was cleared.
 */
package io.didomi.sdk

internal interface StateListener {

    fun notifyChanged()

    fun notifyCleared()
}
