package se.synenia.media.reader.web.model

import kotlinx.serialization.Serializable

/**
 * A message between the page and the app: its type, the request it belongs to and its payload.
 */
@Serializable
sealed interface JsBridgeMessage<D> {
    val type: String?
    val requestId: String?
    val payload: D?
}
