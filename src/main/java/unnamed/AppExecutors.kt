package unnamed

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The app's background executors: one that starts each request at once, one that runs queued
 * requests on a few threads.
 */
class AppExecutors private constructor() {
    val immediateExecutor: ExecutorService = Executors.newCachedThreadPool()
    val requestExecutor: ExecutorService = Executors.newFixedThreadPool(REQUEST_THREADS)

    companion object {
        private const val REQUEST_THREADS = 3
        private val shared by lazy { AppExecutors() }

        @JvmStatic
        fun getInstance(): AppExecutors = shared
    }
}
