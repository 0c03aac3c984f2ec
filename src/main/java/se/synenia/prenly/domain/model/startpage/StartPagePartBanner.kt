package se.synenia.prenly.domain.model.startpage

import se.synenia.prenly.domain.model.startpage.banner.BannerParams

/**
 * Object representation of component with type 'banner'
 */
data class StartPagePartBanner(
    val params: BannerParams?
) : StartPagePart {
    /**
     * Hash of params; every banner part with null params gets "0".
     */
    override val idString = (params?.hashCode() ?: 0).toString()
}
