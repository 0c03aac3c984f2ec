package se.synenia.media.reader.web

import android.os.Handler
import android.os.HandlerThread
import android.webkit.CookieManager
import android.webkit.ValueCallback
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

// Calls CookieManager.removeAllCookies() on a dedicated HandlerThread and waits until the call
// has been made. The thread's looper is quit once the callback has run.
private class SafeCookieCleaner(
    private val manager: CookieManager,
    private val callback: ValueCallback<Boolean>,
) {

    /**
     * Each instance starts its own thread here. Only the cookie callback quits its looper.
     */
    private val handler =
        HandlerThread("CookieCleaner").let {
            it.start()
            Handler(it.looper)
        }

    private val wrappedCallback =
        ValueCallback<Boolean> {
            try {
                callback.onReceiveValue(it)
            } finally {
                // In finally so the thread ends even if the callback throws.
                handler.looper.quitSafely() // Stop thread using CookieManager
            }
        }

    private val future =
        FutureTask<Unit>(Runnable { manager.removeAllCookies(wrappedCallback) }, Unit)

    fun run() {
        // The task completes once removeAllCookies has been called, not when the callback runs.
        // get throws TimeoutException after 60 seconds.
        handler.post(future)

        // Ensure call doesn't block infinitely because of unexpected issue.
        future.get(60, TimeUnit.SECONDS)
    }
}
