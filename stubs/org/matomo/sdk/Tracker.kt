// Stand-in for the Matomo Android SDK (org.matomo.sdk, not served): queues tracking requests and sends them to the tracking URL.
package org.matomo.sdk

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Queues each tracked request (Matomo HTTP API parameters) and sends the queue, one GET per request,
 * every dispatch interval or when [dispatch] is called. Requests tracked while opted out are dropped.
 */
class Tracker internal constructor(val apiUrl: String, val siteId: Int, packageName: String) {
    private val visitorId = UUID.randomUUID().toString().replace("-", "").take(16)
    private val defaultUrl = "http://$packageName/"
    private val queue = mutableListOf<Map<String, String>>()
    private val executor = Executors.newSingleThreadScheduledExecutor { Thread(it, "matomo-dispatch").apply { isDaemon = true } }
    private var timer: ScheduledFuture<*>? = null

    @Volatile
    private var user: String? = null

    @Volatile
    private var optedOut = false

    fun getUserId(): String? = user

    fun setUserId(userId: String?): Tracker = apply { user = userId }

    fun isOptOut(): Boolean = optedOut

    fun setOptOut(optOut: Boolean) {
        optedOut = optOut
        if (optOut) synchronized(queue) { queue.clear() }
    }

    fun setDispatchInterval(millis: Long): Tracker = apply {
        timer?.cancel(false)
        timer = if (millis > 0) executor.scheduleWithFixedDelay(::send, millis, millis, TimeUnit.MILLISECONDS) else null
    }

    /** Adds the tracker's own parameters (site, visitor, user, URL) to [params] and queues the request. */
    fun track(params: Map<String, String>) {
        if (optedOut) return
        val request = linkedMapOf("idsite" to siteId.toString(), "rec" to "1", "apiv" to "1", "_id" to visitorId, "url" to defaultUrl)
        user?.let { request["uid"] = it }
        request.putAll(params)
        synchronized(queue) { queue += request }
    }

    /** Sends the queued requests now, off the calling thread. */
    fun dispatch() {
        executor.execute(::send)
    }

    private fun send() {
        val pending = synchronized(queue) { queue.toList().also { queue.clear() } }
        for ((index, request) in pending.withIndex()) {
            val query = request.entries.joinToString("&") { (k, v) -> "${encode(k)}=${encode(v)}" }
            try {
                val connection = URL("$apiUrl?$query").openConnection() as HttpURLConnection
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                connection.inputStream.use { it.readBytes() }
                connection.disconnect()
            } catch (e: Exception) {
                synchronized(queue) { queue.addAll(0, pending.subList(index, pending.size)) }
                return
            }
        }
    }

    private fun encode(text: String) = URLEncoder.encode(text, Charsets.UTF_8)
}
