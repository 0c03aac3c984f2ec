package se.synenia.prenly.ui.ads

import kotlinx.coroutines.flow.Flow
import unnamed.AdConsentData

/**
 * The host that serves ads and the consent report they must honour, re-emitted when either
 * changes.
 */
interface AdConsentProvider {
    val adConsentDataFlow: Flow<AdConsentData>
}
