/*
 * Stored statistics modules, kept in JSON order; empty when modules is absent.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.Serializable

@Serializable
data class Statistics(
    val modules: List<StatisticsModule> = emptyList()
)
