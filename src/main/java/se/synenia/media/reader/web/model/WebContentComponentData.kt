package se.synenia.media.reader.web.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The items a page supplies for a web content component of the start page.
 */
@Serializable
data class WebContentComponentData(
    @SerialName("component_id")
    val componentId: String,
    val items: List<Item>,
) : JsBridgeRequestData {
    @Serializable
    data class Item(
        val id: String,
        val header: String? = null,
        @SerialName("image_url")
        val imageUrl: String? = null,
        @SerialName("deeplink_url")
        val deeplinkUrl: String? = null,
    )
}
