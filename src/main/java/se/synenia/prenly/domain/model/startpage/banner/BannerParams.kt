package se.synenia.prenly.domain.model.startpage.banner

import se.synenia.prenly.domain.model.startpage.BannerImage

/**
 * A banner: its images for light and, optionally, dark mode and what a tap opens.
 */
data class BannerParams(
    val lightImages: List<BannerImage>,
    val darkImages: List<BannerImage>?,
    val target: BannerTarget?,
    val altText: String?
)
