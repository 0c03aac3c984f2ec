package se.synenia.prenly.domain.model.startpage

/**
 * One banner image source and the device configuration it is meant for.
 */
data class BannerImage(
    val sizeClass: String?,
    val deviceConfig: DeviceConfig,
    val source: String
) {
    sealed interface DeviceConfig {
        data object PhonePortrait : DeviceConfig
        data object PhoneLandscape : DeviceConfig
        data object TabletPortrait : DeviceConfig
        data object TabletLandscape : DeviceConfig
        /** For any device without an image of its own. */
        data object Fallback : DeviceConfig
        data object Unknown : DeviceConfig
    }
}
