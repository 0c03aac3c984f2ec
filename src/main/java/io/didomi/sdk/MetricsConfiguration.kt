/*
 * Gson-mapped metrics settings: a sampling rate and a list of metric entries, each with a type and
 * a metric name.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

internal data class MetricsConfiguration(
        @SerializedName("samplingRate")
        val samplingRate: Float = 0.0001f,
        @SerializedName("metrics")
        val metrics: List<MetricInstance> = emptyList()
) {
    internal data class MetricInstance(
            @SerializedName("type")
            var type: String,
            @SerializedName("metric")
            var metric: String,
            @SerializedName("enabled")
            private var enabledValue: Boolean?
    ) {
        /**
         * A missing or null enabled value counts as enabled.
         */
        fun isEnabled() = enabledValue ?: true
    }
}
