/*
 * Holds the URL that a link banner opens when tapped.
 */
package se.synenia.prenly.domain.model.startpage.banner

data class BannerTargetLinkData(val url: String)
