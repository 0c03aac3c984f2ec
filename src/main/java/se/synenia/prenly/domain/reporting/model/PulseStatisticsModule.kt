/*
 * Describes one statistics module as an optional config plus an optional set of tracked event
 * names.
 */
package se.synenia.prenly.domain.reporting.model

data class PulseStatisticsModule(
        val config: Config?,
        override val eventsToTrack: Set<String>?
): StatisticsModule {
        data class Config(
                val clientId: String,
                val subscriptionName: String?,
                val consentPurposeMapping: ConsentPurposeMapping?
        )

        /**
         * Groups strings under four consent categories; each list is non-null, though any of them
         * may be empty.
         */
        data class ConsentPurposeMapping(
                val analytics: List<String>,
                val marketing: List<String>,
                val advertisement: List<String>,
                val personalization: List<String>
        )
}
