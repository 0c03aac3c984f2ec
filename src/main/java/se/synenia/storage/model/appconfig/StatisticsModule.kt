package se.synenia.storage.model.appconfig

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Stored statistics module. The JSON "type" field names the subtype: pulse, prenlytics,
 * kantar_sifo or unknown.
 */
@Serializable
@JsonClassDiscriminator("type")
sealed interface StatisticsModule
