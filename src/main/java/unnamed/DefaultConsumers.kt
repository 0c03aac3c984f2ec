package unnamed

import io.reactivex.rxjava3.functions.Consumer

/**
 * Consumers shared by Rx subscriptions that have no handling of their own.
 */
object DefaultConsumers {
    /** Logs the stream's error. */
    @JvmField
    val onError: Consumer<Throwable> = Consumer { LogHolder.logger.error(it, "Stream failed") }
}
