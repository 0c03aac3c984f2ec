/*
 * Watches connectivity and runs every registered ActionCallback when network capabilities change
 * while the active network uses Wi-Fi, cellular or Ethernet. A network callback is registered
 * once, in init, for those three transports. hasActiveTransport re-checks the active network on
 * each change, and the listener set can be changed from any thread. If no ConnectivityManager is
 * available, nothing is registered, no listener ever fires and hasActiveTransport returns false.
 */
package io.didomi.sdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal open class NetworkMonitor @Inject constructor(
    context: Context
) {

    private val connectivityManagerProvider = lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    }

    private val connectivityManager: ConnectivityManager?
        get() = connectivityManagerProvider.value

    /**
     * Copy-on-write, so adds and removes can run while a callback iterates.
     */
    open val listeners = CopyOnWriteArraySet<ActionCallback>()

    init {
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onLosing(network: Network, maxMsToLive: Int) {}
            override fun onLost(network: Network) {}
            override fun onUnavailable() {}

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                if (hasActiveTransport()) {
                    // Iterates over a snapshot, so a listener may add or remove listeners safely.
                    listeners.toList().forEach { it.execute() }
                }
            }
        }
        connectivityManager?.registerNetworkCallback(
            NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .build(),
            networkCallback
        )
    }

    /**
     * False when there is no manager, no active network or no capabilities for it.
     */
    open fun hasActiveTransport(): Boolean {
        val activeNetwork = connectivityManager?.activeNetwork ?: return false
        val networkCapabilities = connectivityManager?.getNetworkCapabilities(activeNetwork) ?: return false
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    /**
     * Returns false if the listener was already present, since duplicates are ignored.
     */
    open fun addListener(listener: ActionCallback) = listeners.add(listener)

    open fun removeListener(listener: ActionCallback) = listeners.remove(listener)
}
