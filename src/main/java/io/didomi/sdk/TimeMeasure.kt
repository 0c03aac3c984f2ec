/*
 * A process-wide stopwatch for logging: start sets both marks, and each logElapsed reports the
 * time since the previous mark and since start, then moves the previous mark. Example: start at
 * 1000 ms, then logs at 1250 and 1400, report 250/250 and then 150/400.
 */
package io.didomi.sdk

internal object TimeMeasure {

    private var startTimeMillis = 0L
    private var lastMeasureMillis = 0L

    fun start(message: String = "Starting time measure") {
        startTimeMillis = System.currentTimeMillis()
        lastMeasureMillis = startTimeMillis
        Log.v("TIME MEASUREMENT - $message")
    }

    fun logElapsed(message: String) {
        val now = System.currentTimeMillis()
        val elapsedFromLastLog = now - lastMeasureMillis
        val elapsedFromStart = now - startTimeMillis
        Log.v("TIME MEASUREMENT - ${elapsedFromLastLog}ms since last measure - ${elapsedFromStart}ms since start -- Log : $message")
        lastMeasureMillis = now
    }

    /**
     * Milliseconds elapsed since the last call to [start].
     */
    fun elapsedMillis(): Long {
        return System.currentTimeMillis() - startTimeMillis
    }
}
