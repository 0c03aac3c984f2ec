/*
 * Passes the consent stream through from the provider unchanged. Collapsed slots are kept as a map
 * from issue to a set of slots, which lasts as long as this ViewModel does.
 */
package se.synenia.media.reader.replica.interstitials

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.ui.ads.AdConsentProvider
import unnamed.AdConsentData

/**
 * The reader's interstitial ads: the consent they are loaded with, and the slots the ads have
 * collapsed (closed), per publication.
 */
class InterstitialAdViewModel(adConsentProvider: AdConsentProvider) : ViewModel() {

    val adConsentDataFlow: Flow<AdConsentData> = adConsentProvider.adConsentDataFlow

    private val _collapsedAdSlots = MutableStateFlow<Map<IssueIdentifier, Set<AdSlotProperties>>>(emptyMap())
    val collapsedAdSlots: StateFlow<Map<IssueIdentifier, Set<AdSlotProperties>>> = _collapsedAdSlots

    fun collapseAdSlot(publicationId: IssueIdentifier, adSlotProperties: AdSlotProperties) {
        // Each call swaps in a new map. Collapsing the same slot twice changes nothing, because
        // data-class equality compares adId and script.
        _collapsedAdSlots.update { it + (publicationId to (it[publicationId].orEmpty() + adSlotProperties)) }
    }
}
