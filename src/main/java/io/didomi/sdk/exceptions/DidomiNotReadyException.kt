package io.didomi.sdk.exceptions

/** Thrown by calls that need the SDK's configuration before it is ready. */
class DidomiNotReadyException : Exception("The SDK is not ready; wait for onReady")
