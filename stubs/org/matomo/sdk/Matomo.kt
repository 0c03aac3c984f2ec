// Stand-in for the Matomo Android SDK (org.matomo.sdk, not served): the shared instance trackers are built from.
package org.matomo.sdk

import android.content.Context

/** One per application; holds the application context for its trackers. */
class Matomo private constructor(val context: Context) {
    companion object {
        @Volatile
        private var instance: Matomo? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): Matomo =
            instance?.takeIf { it.context === context.applicationContext }
                ?: Matomo(context.applicationContext).also { instance = it }
    }
}
