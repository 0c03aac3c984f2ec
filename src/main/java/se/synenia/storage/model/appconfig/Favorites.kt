/*
 * Stored favourites setting, read from titles_enabled and false when that key is absent.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Favorites(
    @SerialName("titles_enabled")
    val titlesEnabled: Boolean = false
)
