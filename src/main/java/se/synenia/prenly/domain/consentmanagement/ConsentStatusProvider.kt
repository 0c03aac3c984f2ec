package se.synenia.prenly.domain.consentmanagement

import kotlinx.coroutines.flow.Flow
import se.synenia.prenly.domain.consentmanagement.model.ConsentManagementReport

/**
 * The user's consent as the active CMP reports it; null while no CMP is in use.
 */
interface ConsentStatusProvider {
    val consentChangesFlow: Flow<ConsentManagementReport?>
    val consentReport: ConsentManagementReport?
}
