package io.didomi.sdk

/** Thrown when an SDK object is read in a state it should never be in. */
internal class SdkInconsistentStateException(message: String) : IllegalStateException(message)
