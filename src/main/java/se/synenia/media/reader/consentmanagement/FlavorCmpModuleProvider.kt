package se.synenia.media.reader.consentmanagement

import se.synenia.prenly.domain.consentmanagement.Cmp

/**
 * An implementation returns null instead of throwing for configurations it does not handle,
 * including null.
 */
internal interface FlavorCmpModuleProvider {
    /**
     * Creates the implementation module for [configuration], or `null` when this variant does not
     * recognize it.
     */
    fun tryCreateModule(configuration: Cmp?): ConsentManagementModule?
}
