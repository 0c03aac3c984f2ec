package se.synenia.media.reader.widget.startpage.banner.state

/**
 * What the banner shows: nothing yet, nothing at all, or its images.
 */
sealed interface BannerComponentUiState {
    data object Loading : BannerComponentUiState

    /** A login banner while the user is logged in. */
    data object Hidden : BannerComponentUiState

    data class Content(
        val lightImages: ImageSources,
        val darkImages: ImageSources?,
        val altText: String?,
        val clickable: Boolean,
    ) : BannerComponentUiState

    /** The image source for each device configuration, null where the banner has none. */
    data class ImageSources(
        val fallback: String?,
        val phonePortrait: String?,
        val phoneLandscape: String?,
        val tabletPortrait: String?,
        val tabletLandscape: String?,
    )
}
