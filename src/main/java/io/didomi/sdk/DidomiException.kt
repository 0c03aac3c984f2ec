/*
 * Wraps an error message and ErrorType in an exception whose message gets a "Didomi Error : "
 * prefix, and converts it into an ErrorEvent that carries the exception itself.
 */
package io.didomi.sdk

import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.ErrorType

internal class DidomiException(
    private val errorMessage: String,
    private val type: ErrorType,
    cause: Exception? = null
) : Exception("Didomi Error : $errorMessage", cause) {

    fun toErrorEvent(): ErrorEvent {
        return ErrorEvent(errorMessage, type, this)
    }
}
