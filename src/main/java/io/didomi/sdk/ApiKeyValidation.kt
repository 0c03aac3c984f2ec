/*
 * Throws an SdkException tagged INVALID_API_KEY when the injected validator rejects these
 * parameters' apiKey.
 */
package io.didomi.sdk

import io.didomi.sdk.events.ErrorType

@Throws(Exception::class)
fun DidomiInitializeParameters.validateApiKey() {
    if (!ComponentHolder.apiKeyValidator().isValid(apiKey)) {
        throw SdkException("Invalid Northwind API key", ErrorType.INVALID_API_KEY)
    }
}
