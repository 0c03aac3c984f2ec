/*
 * A Throwable subclass with no message or cause of its own.
 */
package io.didomi.sdk

internal class SdkException : Throwable()
