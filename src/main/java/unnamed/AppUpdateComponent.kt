package unnamed

import com.google.android.play.core.appupdate.AppUpdateManager
import javax.inject.Provider

/**
 * Builds Google Play's in-app update manager from [module] once, on the first request, and then
 * hands out that same manager.
 */
class AppUpdateComponent(private val module: AppUpdateContextModule) {
    private val manager: AppUpdateManager by lazy { module.provideAppUpdateManager() }

    val managerProvider: Provider<AppUpdateManager> = Provider { manager }
}
