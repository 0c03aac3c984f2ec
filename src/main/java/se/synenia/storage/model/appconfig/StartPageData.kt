/*
 * Stored start page look: light and dark background colours, a background image, the top bar and
 * the layout of parts. Every field is optional and null when absent.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.synenia.storage.model.startpage.StartPageTopBar

@Serializable
data class StartPageData(
    @SerialName("background_color")
    val lightBackgroundColor: String? = null,
    @SerialName("dark_background_color")
    val darkBackgroundColor: String? = null,
    @SerialName("background_image")
    val backgroundImage: String? = null,
    @SerialName("topbar")
    val topBar: StartPageTopBar? = null,
    val layout: StartPageLayout? = null,
)
