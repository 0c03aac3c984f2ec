/*
 * Holds the SDK user-agent string, built at construction as name/version followed by the system
 * http.agent property.
 */
package io.didomi.sdk

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal open class UserAgent
@Inject
constructor() {

    open lateinit var userAgent: String

    /**
     * Create the user agent
     */
    init {
        updateUserAgent("Didomi SDK", "2.43.0")
    }

    fun updateUserAgent(name: String, version: String) {
        // Blank arguments are logged and ignored, which keeps the previous value.
        if (name.isBlank() || version.isBlank()) {
            Log.e("Invalid arguments: name='$name' version='$version'")
            return
        }
        userAgent = "$name/$version ${System.getProperty("http.agent")}"
    }
}
