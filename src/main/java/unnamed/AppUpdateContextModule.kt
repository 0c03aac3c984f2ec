package unnamed

import android.content.Context
import android.os.Build
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager

/**
 * Supplies Google Play's in-app update manager for [context]. Below [minSdkVersion], or with
 * [useFakeManager], Play's local [FakeAppUpdateManager] answers instead of the Play Store service.
 */
class AppUpdateContextModule(
    val context: Context,
    private val minSdkVersion: Int,
    private val useFakeManager: Boolean
) {
    fun provideAppUpdateManager(): AppUpdateManager =
        if (useFakeManager || Build.VERSION.SDK_INT < minSdkVersion) {
            FakeAppUpdateManager(context)
        } else {
            AppUpdateManagerFactory.create(context)
        }
}
