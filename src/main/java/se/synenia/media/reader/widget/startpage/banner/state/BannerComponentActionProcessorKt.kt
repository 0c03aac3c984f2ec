/*
 * Maps banner images to the UI state's image sources, keyed by device configuration.
 */
@file:JvmName("BannerComponentActionProcessorKt")

package se.synenia.media.reader.widget.startpage.banner.state

import se.synenia.prenly.domain.model.startpage.BannerImage

internal fun List<BannerImage>.toUiImages() : BannerComponentUiState.ImageSources {
    // If two images share a device configuration, associate keeps the later one. Configurations
    // with no image become null.
    val configMap = associate { it.deviceConfig to it.source }
    return BannerComponentUiState.ImageSources(
        fallback = configMap[BannerImage.DeviceConfig.Fallback],
        phonePortrait = configMap[BannerImage.DeviceConfig.PhonePortrait],
        phoneLandscape = configMap[BannerImage.DeviceConfig.PhoneLandscape],
        tabletPortrait = configMap[BannerImage.DeviceConfig.TabletPortrait],
        tabletLandscape = configMap[BannerImage.DeviceConfig.TabletLandscape],
    )
}
