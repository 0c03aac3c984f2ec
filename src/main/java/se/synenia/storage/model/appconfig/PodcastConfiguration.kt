package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Colours of the podcast premium label; dark-mode keys add a "dark_" prefix.
 */
@Serializable
data class PodcastConfiguration(
    @SerialName("premium_label_color") val lightPremiumLabelColor: String? = null,
    @SerialName("dark_premium_label_color") val darkPremiumLabelColor: String? = null,
    @SerialName("premium_label_background_color") val lightPremiumLabelBackgroundColor: String? = null,
    @SerialName("dark_premium_label_background_color") val darkPremiumLabelBackgroundColor: String? = null,
)
