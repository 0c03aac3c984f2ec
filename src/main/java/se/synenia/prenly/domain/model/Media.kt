package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An image. id is its Prenly checksum, or the fingerprint of url for an image hosted elsewhere;
 * thumbnailId names the image's thumbnail.
 */
@Serializable
data class Media(
    val id: String = "",
    val url: String? = null,
    @SerialName("thumbnail_id")
    val thumbnailId: String? = null
) {
    /**
     * False when the media has neither an id nor a url to download it by.
     */
    fun canBeDownloaded(): Boolean = id.isNotEmpty() || url != null
}
