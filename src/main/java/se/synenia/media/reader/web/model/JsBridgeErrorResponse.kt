package se.synenia.media.reader.web.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Answers a request that failed; the error is serialized under the "error" key.
 */
@Serializable
data class JsBridgeErrorResponse(
    override val type: String?,
    override val requestId: String?,
    @SerialName("error")
    override val payload: Error,
) : JsBridgeMessage<JsBridgeErrorResponse.Error> {
    @Serializable
    data class Error(val code: String, val message: String?)
}
