/*
 * Interstitial ads plus a premium-ads flag; the ads default to an empty list.
 */
package se.synenia.prenly.domain.advertising.model

data class InterstitialsConfiguration (val premiumAdsEnabled: Boolean, val ads: List<InterstitialAd> = listOf())
