package se.synenia.media.reader.web

import android.webkit.CookieManager
import kotlin.concurrent.thread

/** Writes the cookies to storage on a background thread. */
fun CookieManager.flushAsync() {
    thread(name = "CookieFlush") { flush() }
}
