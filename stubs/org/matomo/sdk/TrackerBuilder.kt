// Stand-in for the Matomo Android SDK (org.matomo.sdk, not served): builds a Tracker for a tracking URL and site.
package org.matomo.sdk

/**
 * The tracker sends to [apiUrl] unless the system property [API_URL_PROPERTY] names another
 * tracking URL (the local server's /matomo.php in tests and local runs).
 */
class TrackerBuilder(val apiUrl: String, val siteId: Int) {
    fun build(matomo: Matomo): Tracker {
        val url = System.getProperty(API_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: apiUrl
        return Tracker(url, siteId, matomo.context.packageName)
    }

    companion object {
        const val API_URL_PROPERTY = "matomo.apiUrl"

        @JvmStatic
        fun createDefault(apiUrl: String, siteId: Int) = TrackerBuilder(apiUrl, siteId)
    }
}
