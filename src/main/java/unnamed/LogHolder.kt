package unnamed

import timber.log.Timber

/**
 * The app's logger, backed by Timber. The same [Logger] is reachable as [logger], [log], [LOG] and
 * [tree]; the top-level functions log one message at the named level.
 */
object LogHolder {

    /**
     * Each call logs its arguments joined by spaces; a leading Throwable is passed to Timber as
     * the throwable of the entry.
     */
    class Logger internal constructor() {
        fun log(vararg args: Any?) = Timber.d(args.throwable(), args.message())
        fun d(vararg args: Any?) = Timber.d(args.throwable(), args.message())
        fun debug(vararg args: Any?) = Timber.d(args.throwable(), args.message())
        fun logInfo(vararg args: Any?) = Timber.i(args.throwable(), args.message())
        fun w(vararg args: Any?) = Timber.w(args.throwable(), args.message())
        fun warn(vararg args: Any?) = Timber.w(args.throwable(), args.message())
        fun logWarning(vararg args: Any?) = Timber.w(args.throwable(), args.message())
        fun error(vararg args: Any?) = Timber.e(args.throwable(), args.message())
        fun logError(vararg args: Any?) = Timber.e(args.throwable(), args.message())
    }

    @JvmField
    val logger = Logger()
    val log: Logger get() = logger
    val LOG: Logger get() = logger
    val tree: Logger get() = logger

    /** Sets the tag of the next entry only, as Timber.tag does. */
    fun tag(tag: String) {
        Timber.tag(tag)
    }

    fun log(vararg args: Any?) = logger.log(*args)
    fun debug(message: String?) = Timber.d(message)
    fun warn(message: String?) = Timber.w(message)
    fun error(message: String?) = Timber.e(message)

    /** Logs an error entry for a caught exception. */
    fun logException(message: String?) = Timber.e(message)

    private fun Array<out Any?>.throwable(): Throwable? = firstOrNull() as? Throwable

    private fun Array<out Any?>.message(): String? {
        val parts = if (firstOrNull() is Throwable) drop(1) else asList()
        return if (parts.isEmpty()) null else parts.joinToString(" ")
    }
}
