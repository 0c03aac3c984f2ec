/*
 * Two helpers, each emitting one value to a flow collector, derived from an array of inputs.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

object SuspendingCombiner {

    suspend fun combineFirstTwoBooleans(collector: FlowCollector<Boolean>, values: Array<Boolean>) {
        // Emits true only when the first value is false and the second is true; later elements are
        // ignored.
        collector.emit(!values[0] && values[1])
    }

    suspend fun firstDifferentField(
        collector: FlowCollector<StatusValue>,
        values: Array<StatusValue>,
    ) {
        val defaultValue = StatusDefaults.initial
        collector.emit(values.firstOrNull { !it.equals(defaultValue) } ?: defaultValue)
    }
}
