package se.synenia.media.reader.reporting

import unnamed.LogHolder

/**
 * Stands in for the Firebase Crashlytics crash reporter, which this build does not include:
 * recorded exceptions go to the app's log (Timber) instead of a crash-reporting service.
 */
object Crashlytics {
    fun init() {
        LogHolder.logger.logInfo("Crash reporting: exceptions are logged only")
    }

    fun recordException(e: Throwable) {
        LogHolder.logger.logError(e, "Recorded exception")
    }
}
