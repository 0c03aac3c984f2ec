package se.synenia.media.reader.web.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An event the app pushes to the page unasked: its name under "type", its payload under "data".
 */
@Serializable
data class JsBridgeEvent(
    @SerialName("type")
    val name: String,
    @SerialName("data")
    val payload: JsBridgeOutData?,
)
