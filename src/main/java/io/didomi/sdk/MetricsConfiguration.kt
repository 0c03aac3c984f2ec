package io.didomi.sdk

import com.google.gson.annotations.SerializedName as kh6

internal data class MetricsConfiguration(
        @kh6("samplingRate")
        val samplingRate: Float = 0.0001f,
        @kh6("metrics")
        val metrics: List<MetricInstance> = emptyList()
) {
    internal data class MetricInstance(
            @kh6("type")
            var type: String,
            @kh6("metric")
            var metric: String,
            @kh6("enabled")
            private var enabledValue: Boolean?
    ) {
        /**
         * A missing "enabled" value (null) counts as enabled.
         */
        fun isEnabled() = enabledValue ?: true
    }
}
