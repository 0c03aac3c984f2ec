/*
 * Serializable bridge message with nullable type, request id and outgoing payload, the payload
 * using the JSON key data.
 */
package se.synenia.media.reader.web.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JsBridgeDataResponse(
    override val type: String?,
    override val requestId: String?,
    @SerialName("data")
    override val payload: JsBridgeOutData?
) : JsBridgeMessage<JsBridgeOutData>
