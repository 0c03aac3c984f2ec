/*
 * Start page ads plus a premium-ads flag; the ads have no default.
 */
package se.synenia.prenly.domain.advertising.model

data class StartPageAdsConfiguration(val premiumAdsEnabled: Boolean, val ads: List<Ad>)
