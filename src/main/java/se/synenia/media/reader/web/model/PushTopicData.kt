/*
 * Carries the list of push topics sent back to JavaScript as serializable output data.
 */
package se.synenia.media.reader.web.model

import kotlinx.serialization.Serializable

@Serializable
data class PushTopicData(
    val topics: List<PushTopicItem>,
) : JsBridgeOutData
