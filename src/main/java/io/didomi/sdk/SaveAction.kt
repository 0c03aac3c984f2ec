/*
 * Singleton named action that exposes a fixed action ID.
 */
package io.didomi.sdk

internal object SaveAction : NamedAction {
    override val actionId: String = "save_11a80ec3"
}
