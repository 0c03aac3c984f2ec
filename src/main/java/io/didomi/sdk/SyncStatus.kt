package io.didomi.sdk

/**
 * Holds one result for the signature step and one for the sync step.
 */
internal data class SyncStatus(val signature: SignatureResult, val sync: SyncResult) {
    /**
     * The description is private, so callers only see the constant itself.
     */
    enum class SignatureResult(private val description: String) {

        /**
         * Signature request failed
         */
        Failed("DCS signature request failed"),

        /**
         * The signature result is not valid
         */
        InvalidResult("DCS signature result is invalid"),

        NotRequested("DCS signature not requested"),

        NotRequired("DCS signature not required"),

        /**
         * Everything went as expected
         */
        Success("DCS signature success")
    }

    /**
     * The description is private here too, and is not exposed to callers.
     */
    enum class SyncResult(private val description: String) {
        /**
         * The sync is disabled from the configuration
         */
        Disabled("Sync is disabled from the configuration"),

        /**
         * The consent sync process failed
         */
        Failed("Sync failed"),

        /**
         * The user has no consent yet
         */
        NewUser("New User - no consent"),

        NotRequired("Sync not required"),

        /**
         * The consent sync process succeeded and no change was needed
         */
        SuccessAlreadySynced("Consent is already synced - no change needed"),

        /**
         * The consent sync process succeeded but the status is the same everywhere
         */
        SuccessSameStatus("Consent was successfully synced but consent status is the same"),

        /**
         * The consent sync process succeeded and updated the local consent
         */
        SuccessStatusApplied("Consent was successfully synced and updated"),

        /**
         * The consent sync process succeeded, but the consent status is outdated and was reset
         */
        SuccessStatusTooOld("Consent was successfully synced but too old - reset consent")
    }
}
