/*
 * Opens one URL in a custom tab once the browser's custom tabs service connects, so the tab starts
 * from a warmed-up browser and a new session. If the service disconnects instead, the tab opens
 * without a session. The launched flag lets only the first path that reaches launchIntent show the
 * tab, and the stored application context is used to unbind after a connected launch.
 */
package se.synenia.media.reader.web

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession

/**
 * Connects to the browser's custom tabs service to warm it up, then opens the URL in a session of
 * it, once; the service is unbound after the launch.
 */
class CustomTabsConnectionCallback(
    private val context: Context,
    private val uri: Uri,
    private val support: CustomTabsSupport,
    private val headers: Map<String, String>?,
    private val configurator: CustomTabsIntent.Builder.() -> Unit,
) : CustomTabsServiceConnection() {

    private var applicationContext: Context? = null
    private var launched = false

    fun setApplicationContext(applicationContext: Context) {
        this.applicationContext = applicationContext
    }

    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        client.warmup(0)
        launchIntent(client.newSession(null))
        // Unbinds only if setApplicationContext was called; the context is cleared afterwards, so
        // a later connection finds nothing to unbind.
        applicationContext?.unbindService(this)
        applicationContext = null
    }

    override fun onServiceDisconnected(name: ComponentName) {
        launchIntent()
    }

    @JvmOverloads
    fun launchIntent(session: CustomTabsSession? = null) {
        if (launched) return
        launched = true
        showCustomTabsInternal(context, uri, headers, session, support, configurator)
    }
}
