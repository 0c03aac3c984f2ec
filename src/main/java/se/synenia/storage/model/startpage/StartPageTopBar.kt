/*
 * Top bar settings for the start page: light and dark colour, image and text colour, whether the
 * bar is hidden, and the icon for the user-preferred title. Every field has a default, so an empty
 * JSON object decodes to a shown bar with the Random icon.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Dark-theme values add a "dark_" prefix to the key.
 */
@Serializable
data class StartPageTopBar(
    @SerialName("background_color") val lightBackgroundColor: String? = null,
    @SerialName("dark_background_color") val darkBackgroundColor: String? = null,
    @SerialName("image") val lightImage: String? = null,
    @SerialName("dark_image") val darkImage: String? = null,
    @SerialName("text_color") val lightTextColor: String? = null,
    @SerialName("dark_text_color") val darkTextColor: String? = null,
    val hidden: Boolean = false,
    @SerialName("user_preferred_title_icon")
    val userPreferredTitleIcon: UserPreferredTitleIcon = UserPreferredTitleIcon.Random,
) {
    /**
     * No entry has a SerialName, so the JSON must spell the constant exactly, as Random or
     * Newspaper.
     */
    enum class UserPreferredTitleIcon {
        Random,
        Newspaper
    }
}
