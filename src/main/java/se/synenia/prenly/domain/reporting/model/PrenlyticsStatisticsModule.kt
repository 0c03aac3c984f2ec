package se.synenia.prenly.domain.reporting.model

/**
 * Prenly's own statistics; events are sent to url in batches of at most maxBatchSize.
 */
data class PrenlyticsStatisticsModule(
    val config: Config?,
    override val eventsToTrack: Set<String>?
) : StatisticsModule {
    data class Config(
        val url: String,
        val apiKey: String,
        val maxBatchSize: Int,
        val visitIdTimeoutSecs: Long,
        val clientIdTimeoutSecs: Long
    )
}
