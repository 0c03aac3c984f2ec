/*
 * Collects statistics modules in a list that keeps order and allows duplicates.
 */
package se.synenia.prenly.domain.reporting.model

data class Statistics(
    val modules: List<StatisticsModule>
)
