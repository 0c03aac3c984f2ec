package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Colours of the force-login screen. Light-mode values read the unprefixed keys, dark-mode ones
 * the same key with a "dark_" prefix.
 */
@Serializable
data class ForceLoginConfiguration(
    @SerialName("background_color") val lightBackgroundColor: String? = null,
    @SerialName("dark_background_color") val darkBackgroundColor: String? = null,
    @SerialName("button_background_color") val lightButtonBackgroundColor: String? = null,
    @SerialName("dark_button_background_color") val darkButtonBackgroundColor: String? = null,
    @SerialName("button_border_color") val lightButtonBorderColor: String? = null,
    @SerialName("dark_button_border_color") val darkButtonBorderColor: String? = null,
    @SerialName("button_text_color") val lightButtonTextColor: String? = null,
    @SerialName("dark_button_text_color") val darkButtonTextColor: String? = null,
    @SerialName("description_text_color") val lightDescriptionTextColor: String? = null,
    @SerialName("dark_description_text_color") val darkDescriptionTextColor: String? = null,
    @SerialName("heading_text_color") val lightHeadingTextColor: String? = null,
    @SerialName("dark_heading_text_color") val darkHeadingTextColor: String? = null,
    @SerialName("link_text_color") val lightLinkTextColor: String? = null,
    @SerialName("dark_link_text_color") val darkLinkTextColor: String? = null,
    @SerialName("secondary_button_background_color") val lightSecondaryButtonBackgroundColor: String? = null,
    @SerialName("dark_secondary_button_background_color") val darkSecondaryButtonBackgroundColor: String? = null,
    @SerialName("secondary_button_border_color") val lightSecondaryButtonBorderColor: String? = null,
    @SerialName("dark_secondary_button_border_color") val darkSecondaryButtonBorderColor: String? = null,
    @SerialName("secondary_button_text_color") val lightSecondaryButtonTextColor: String? = null,
    @SerialName("dark_secondary_button_text_color") val darkSecondaryButtonTextColor: String? = null,
)
