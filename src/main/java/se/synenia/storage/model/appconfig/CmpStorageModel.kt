package se.synenia.storage.model.appconfig

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Stored consent management platform. The JSON "type" field names the subtype: prenly, didomi,
 * sourcepoint, usercentrics or none.
 */
@Serializable
@JsonClassDiscriminator("type")
sealed interface CmpStorageModel
