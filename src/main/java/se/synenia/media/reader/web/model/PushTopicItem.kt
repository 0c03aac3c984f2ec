/*
 * Serializable record of one push topic, where the JSON key "subscribed" maps to isSubscribed.
 */
package se.synenia.media.reader.web.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PushTopicItem(
    val id: Int,
    val name: String,
    @SerialName("subscribed") val isSubscribed: Boolean,
)
