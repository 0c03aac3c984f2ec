/*
 * Runs the storage steps that follow a consent reset. Additional consent is always stored, and GCM
 * consent is updated only when afterReset is false.
 */
package io.didomi.sdk

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class ConsentResetHandler @Inject constructor(
    private val additionalConsentRepository: AdditionalConsentRepository,
    private val gcmRepository: GcmRepository
) {

    fun onReset(afterReset: Boolean) {
        additionalConsentRepository.storeAdditionalConsent()
        if (!afterReset) {
            gcmRepository.updateGcmConsent()
        }
    }
}
