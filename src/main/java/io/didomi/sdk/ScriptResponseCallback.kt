/*
 * Receives a script's outcome as a string, on success or on error.
 */
package io.didomi.sdk

internal interface ScriptResponseCallback : MarkerType {
    fun onSuccess(response: String)
    fun onError(response: String)
}
