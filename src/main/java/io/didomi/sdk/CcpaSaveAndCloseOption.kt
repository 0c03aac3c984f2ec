/*
 * Provides one shared NamedAction whose key is the fixed string ccpa_save_and_close.
 */
package io.didomi.sdk

internal object CcpaSaveAndCloseOption : NamedAction {
    override val key: String = "ccpa_save_and_close"
}
