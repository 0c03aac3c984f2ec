package io.didomi.sdk

import com.google.gson.annotations.SerializedName as kh6

internal data class MetricsApiEventParameters(
    @kh6("metrics")
    private val metrics: List<Instance>
): SdkMarker {
    /**
     * One metric reading. It is serialized under the key "value" but holds a duration in seconds.
     */
    data class Instance(
        @kh6("type")
        private val type: String,
        @kh6("metric")
        private val metric: String,
        @kh6("value")
        private val valueInSeconds: Float
    )
}
