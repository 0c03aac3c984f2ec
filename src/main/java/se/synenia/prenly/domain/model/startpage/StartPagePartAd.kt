/*
 * Wraps an ad as a start page part, taking its id from the ad's uid and linking it to no titles.
 */
package se.synenia.prenly.domain.model.startpage

import se.synenia.prenly.domain.advertising.model.Ad

/**
 * Object representation of component with type 'ad'
 */
data class StartPagePartAd(
    val ad: Ad,
    val premiumAdsEnabled: Boolean,
) : StartPagePart {

    companion object {
        const val COMPONENT_NAME = "ad"
    }

    override val idString: String
        get() = ad.uid
    override val titleIds: List<Int>
        get() = listOf()
}
