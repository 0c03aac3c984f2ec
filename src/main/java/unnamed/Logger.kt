package unnamed

import timber.log.Timber

/** The app's log calls that name their event rather than a level; each logs through Timber. */
object Logger {
    fun trace(vararg args: Any?) = LogHolder.logger.d(*args)
    fun info(vararg args: Any?) = LogHolder.logger.logInfo(*args)
    fun s(vararg args: Any?) = LogHolder.logger.w(*args)
    fun r(vararg args: Any?) = LogHolder.logger.w(*args)
    fun report(vararg args: Any?) = LogHolder.logger.error(*args)
    fun logFetchError(titleIds: List<Int>) = Timber.w("Fetching the issue lists of titles %s failed", titleIds)
    fun logNetworkError() = Timber.w("Network error")
    @JvmStatic fun log(vararg args: Any?) = LogHolder.logger.w(*args)
}
