/*
 * Sealed, so implementations must sit in this package and compilation module.
 */
package se.synenia.prenly.domain.reporting.model

sealed interface StatisticsModule {
        val eventsToTrack: Set<String>?
}
