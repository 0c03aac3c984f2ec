/*
 * Registers itself for activity callbacks when it is built. It keeps a weak reference to the
 * activity most recently created or resumed, which currentActivity returns. The reference is
 * dropped when that same activity is destroyed.
 */
package se.synenia.media.reader.base.generic.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps the activity in front as the app's global context; Koin builds it at start.
 */
class GlobalContextTracker(application: Application) : Application.ActivityLifecycleCallbacks {

    /**
     * Held weakly, so a finished activity can still be garbage collected while it is tracked.
     */
    private var current: WeakReference<Activity>? = null

    val currentActivity: Activity? get() = current?.get()

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        current = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only the tracked activity clears it. Destroying an older activity in the back stack
        // leaves the newer one in place.
        if (current?.get() === activity) current = null
    }

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
