package se.synenia.media.reader.replica.screens

import se.synenia.media.reader.replica.interstitials.AdSlotProperties
import se.synenia.prenly.domain.advertising.model.InterstitialAd

/** An item the reader shows between or on its pages; id is never 0. */
sealed interface ReplicaItem {
    val id: Long
}

/** An interstitial ad, shown before the pages it names in the parts it names. */
data class InterstitialItem(
    override val id: Long,
    val ad: InterstitialAd,
    val adSlot: AdSlotProperties,
) : ReplicaItem
