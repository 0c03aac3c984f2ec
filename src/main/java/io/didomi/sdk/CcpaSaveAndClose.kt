package io.didomi.sdk

/**
 * Action for the CCPA "save and close" concept.
 */
internal object CcpaSaveAndClose: NamedAction {

    private val saveAndCloseId = "ccpa_save_and_close"

    /**
     * Always returns the same fixed action name.
     */
    override fun getActionName(): String {
        return saveAndCloseId
    }
}
