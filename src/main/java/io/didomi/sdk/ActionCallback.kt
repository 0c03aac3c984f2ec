/*
 * A single-method interface for an action with no arguments and no result; being a fun interface,
 * it can be created from a lambda.
 */
package io.didomi.sdk

internal fun interface ActionCallback {

    fun execute()
}
