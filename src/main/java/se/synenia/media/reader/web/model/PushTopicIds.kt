/*
 * Serializable payload holding a list of integer topic ids, usable as JS bridge request data.
 */
package se.synenia.media.reader.web.model

import kotlinx.serialization.Serializable

@Serializable
data class PushTopicIds(val ids: List<Int>) : JsBridgeRequestData
