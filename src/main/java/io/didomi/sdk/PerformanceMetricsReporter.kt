/*
 * Sends SDK metrics to the API events repository, but only the metrics switched on in the loaded
 * configuration. Each report call checks every candidate metric against that configuration and
 * sends the allowed ones together in one metrics event.
 */
package io.didomi.sdk

import io.didomi.sdk.apiEvents.ApiEventsRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class PerformanceMetricsReporter @Inject constructor(
    private val apiEventsRepository: ApiEventsRepository,
    private val configurationRepository: ConfigLoader
) {
    companion object {
        private const val PERFORMANCE = "performance"
        private const val SDK_INITIALISATION_TIME = "sdk-initialization-time"
        private const val IS_NETWORK_CONNECTED = "is-network-connected"
        private const val USAGE = "usage"
    }

    /**
     * False when the loaded config is not a TcfV2Configuration or has no metrics list; otherwise
     * true if some entry matches both type and metric and reports itself enabled.
     */
    private fun isMetricEnabled(type: String, metric: String) =
        (configurationRepository.loadedSdkConfig as? TcfV2Configuration)?.metricsEvents?.metrics
            ?.any { it.type == type && it.metric == metric && it.isEnabled() } ?: false

    fun reportPerformance(
        timeInMillis: Long,
        isNetworkConnected: Boolean
    ) {
        val metrics = mutableListOf<MetricsApiEventParameters.Instance>()

        if (isMetricEnabled(PERFORMANCE, SDK_INITIALISATION_TIME)) {
            // Milliseconds are sent as seconds, so 2500 ms is reported as 2.5.
            metrics.add(
                MetricsApiEventParameters.Instance(
                    PERFORMANCE, SDK_INITIALISATION_TIME, timeInMillis / 1000.0f
                )
            )
        }

        if (isMetricEnabled(PERFORMANCE, IS_NETWORK_CONNECTED)) {
            // Connectivity is sent as 1.0 when connected and 0.0 when not.
            metrics.add(
                MetricsApiEventParameters.Instance(
                    PERFORMANCE, IS_NETWORK_CONNECTED, if (isNetworkConnected) 1.0f else 0.0f
                )
            )
        }
        // When neither metric is enabled the list is empty and no event is sent.
        if (metrics.isNotEmpty()) {
            apiEventsRepository.triggerMetricsEvent(metrics)
        }
    }

    fun reportUsage(
        metric: UserStatusMethod
    ) {
        // The metric name comes from the status method's apiName, and each enabled call is
        // reported with the value 1.0.
        if (isMetricEnabled(USAGE, metric.apiName)) {
            apiEventsRepository.triggerMetricsEvent(
                listOf(
                    MetricsApiEventParameters.Instance(
                        "usage", metric.apiName, 1.0f
                    )
                )
            )
        }
    }
}
