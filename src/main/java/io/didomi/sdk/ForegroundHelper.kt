package io.didomi.sdk

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle

internal object ForegroundHelper {
    private fun isAppInForeground(application: Application): Boolean {
        // A missing or unexpected system service counts as not in foreground, so the callback then
        // waits for a resumed activity.
        val activityManager = application.getSystemService(Context.ACTIVITY_SERVICE) ?: return false

        if (activityManager !is ActivityManager) {
            return false
        }

        // runningAppProcesses can be null. That case is also treated as background.
        val runningAppProcessInfoList = activityManager.runningAppProcesses ?: return false

        // We filter on our app and on the fact that the activity is not in background or running
        // a service.
        val packageName = application.packageName
        val importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        // Only a process whose name equals the package name counts. Secondary processes with other
        // names are ignored.
        return runningAppProcessInfoList.any {
            it.importance == importance && it.processName == packageName
        }
    }

    /**
     * Interface for callback
     */
    fun interface ForegroundCallback {
        fun onForeground()
    }

    /**
     * This method takes a callback which should be called when the application is in foreground
     *
     * @param application The application to watch
     * @param callback The callback to execute when application is in foreground
     */
    fun runWhenInForeground(application: Application, callback: ForegroundCallback) {
        // When the app is already in foreground, the callback runs synchronously on the caller's
        // thread and no lifecycle listener is registered.
        if (isAppInForeground(application)) {
            callback.onForeground()
            return
        }

        // Otherwise the callback waits for the first activity resume after registration.
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                // Unregistering before invoking makes the callback fire at most once, even if more
                // activities resume later.
                application.unregisterActivityLifecycleCallbacks(this)
                callback.onForeground()
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }
        })
    }
}
