package io.didomi.sdk

/**
 * Generic interface for action listening.
 */
internal interface ActionListener {
    /**
     * Triggered when shown.
     */
    fun onShown()

    /**
     * Triggered when dismissed.
     */
    fun onDismissed()
}
