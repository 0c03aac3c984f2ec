package se.synenia.prenly.domain.reporting.model

/**
 * Kantar Sifo statistics; it has no configuration of its own.
 */
data class KantarSifoStatisticsModule(
    override val eventsToTrack: Set<String>?
) : StatisticsModule
