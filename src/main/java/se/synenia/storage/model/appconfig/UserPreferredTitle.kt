package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How the user-preferred title picker lists titles; showTitleName applies to the grid only.
 */
@Serializable
data class UserPreferredTitle(
    @SerialName("display_type")
    val displayType: DisplayType? = null,
    @SerialName("show_title_name")
    val showTitleName: Boolean = false
) {
    enum class DisplayType {
        LIST,
        GRID
    }
}
