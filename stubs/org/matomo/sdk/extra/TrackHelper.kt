// Stand-in for the Matomo Android SDK (org.matomo.sdk, not served): the builder of one tracking request.
package org.matomo.sdk.extra

import org.matomo.sdk.Tracker

/** Collects custom dimensions, then an event whose [EventBuilder.with] queues it on a tracker. */
class TrackHelper private constructor() {
    private val params = linkedMapOf<String, String>()

    /** A null value leaves the dimension out. */
    fun dimension(id: Int, value: String?): TrackHelper = apply {
        if (value == null) params.remove("dimension$id") else params["dimension$id"] = value
    }

    fun event(category: String, action: String) = EventBuilder(category, action)

    inner class EventBuilder internal constructor(private val category: String, private val action: String) {
        private var name: String? = null
        private var value: Float? = null

        fun name(name: String?): EventBuilder = apply { this.name = name }
        fun value(value: Float?): EventBuilder = apply { this.value = value }

        fun with(tracker: Tracker) {
            val request = linkedMapOf("e_c" to category, "e_a" to action)
            name?.let { request["e_n"] = it }
            value?.let { request["e_v"] = it.toString() }
            tracker.track(request + params)
        }
    }

    companion object {
        @JvmStatic
        fun track() = TrackHelper()
    }
}
