package io.didomi.sdk

/**
 * Error raised by the SDK
 *
 * @param message The error message
 */
internal class SdkException2(message: String) : Throwable(message)
