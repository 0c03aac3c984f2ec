package se.synenia.media.reader.web.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Request sent to our native code from JS side.
 */
@Serializable
data class JsBridgeRequest(
    override val type: String?,
    override val requestId: String?,
    @SerialName("data")
    override val payload: JsonObject?,
) : JsBridgeMessage<JsonObject>
