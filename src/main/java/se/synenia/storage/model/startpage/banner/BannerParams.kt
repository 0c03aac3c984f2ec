package se.synenia.storage.model.startpage.banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.synenia.storage.model.startpage.BannerImage

/**
 * darkImages is null when the banner has no dark-theme images.
 */
@Serializable
data class BannerParams(
    @SerialName("images")
    val lightImages: List<BannerImage> = emptyList(),
    @SerialName("dark_images")
    val darkImages: List<BannerImage>? = null,
    val target: BannerTarget? = null,
    @SerialName("image_alt_text")
    val altText: String? = null,
)
