/*
 * Exposes consent state to the Prenly domain as a Koin singleton bound to ConsentStatusProvider.
 * Status changes from the holder's Rx stream become a Flow, and each emission is mapped to the
 * report read through the consentReport getter, so both members apply the same no-CMP filtering.
 */
package se.synenia.media.reader.web

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asFlow
import org.koin.core.annotation.Singleton
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.consentmanagement.isNoCmp
import se.synenia.prenly.domain.consentmanagement.ConsentStatusProvider
import se.synenia.prenly.domain.consentmanagement.model.ConsentManagementReport

@Singleton(binds = [ConsentStatusProvider::class])
class PrenlyConsentStatusProvider(
    private val consentModuleHolder: ConsentManagementModuleHolder,
) : ConsentStatusProvider {

    /**
     * Each status change re-reads consentReport, so collectors get null while no CMP is active.
     * The stream's own values are ignored.
     */
    override val consentChangesFlow: Flow<ConsentManagementReport?> = ConsentManagementModuleHolder.subscribeForConsentModuleStatusChanges()
        .asFlow().map {
            consentReport
        }

    /**
     * Read fresh on every access, and a report whose isNoCmp is true is turned into null.
     */
    override val consentReport: ConsentManagementReport?
        get() = ConsentManagementModuleHolder.getConsentReport().takeIf { !it.isNoCmp }
}
