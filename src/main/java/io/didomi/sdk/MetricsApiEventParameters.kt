/*
 * Gson payload: a "metrics" array whose objects carry type, metric and a "value" field taken from
 * valueInSeconds.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName

internal data class MetricsApiEventParameters(
    @SerializedName("metrics")
    private val metrics: List<Instance>
): SdkMarker {
    data class Instance(
        @SerializedName("type")
        private val type: String,
        @SerializedName("metric")
        private val metric: String,
        @SerializedName("value")
        private val valueInSeconds: Float
    )
}
