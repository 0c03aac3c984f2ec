package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Button colours; dark-mode keys add a "dark_" prefix.
 */
@Serializable
data class ButtonConfiguration(
    @SerialName("background_color") val lightBackgroundColor: String? = null,
    @SerialName("dark_background_color") val darkBackgroundColor: String? = null,
    @SerialName("text_color") val lightTextColor: String? = null,
    @SerialName("dark_text_color") val darkTextColor: String? = null,
)
