package se.synenia.media.reader.web

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection

/**
 * Warms the custom tabs browser up, then launches [uri] in a session with it and unbinds; launched
 * without a session when the service disconnects first.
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
        launchIntent(client)
        runCatching { applicationContext?.unbindService(this) }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        launchIntent()
    }

    @JvmOverloads
    fun launchIntent(client: CustomTabsClient? = null) {
        if (launched) return
        launched = true
        showCustomTabsInternal(context, uri, headers, client?.newSession(null), support, configurator)
    }
}
