package se.synenia.media.reader.web.model

import kotlinx.serialization.Serializable

/**
 * A marker interface for data types we receive from JavaScript.
 */
@Serializable
sealed interface JsBridgeRequestData
