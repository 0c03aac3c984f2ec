package se.synenia.media.reader.web.model

import kotlinx.serialization.Serializable

/**
 * A marker interface for data types we send to JavaScript.
 */
@Serializable
sealed interface JsBridgeOutData
