package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A statistics module of a type this app does not know; the mapper skips it.
 */
@Serializable
@SerialName("unknown")
object UnknownStatisticsModule : StatisticsModule
