package se.synenia.media.reader.app.update.storage

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Remembers, in SharedPreferences, the app version code for which the user dismissed the update
 * suggestion. Reads the application from Koin on first use.
 */
class SyneniaUpdateManagerStorage : KoinComponent {
    private val preferences: SharedPreferences by lazy {
        get<Application>().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    /** Null while the user has dismissed no suggestion. */
    fun dismissedVersionCode(): Int? =
        if (preferences.contains(KEY_DISMISSED_VERSION_CODE)) preferences.getInt(KEY_DISMISSED_VERSION_CODE, 0) else null

    fun saveDismissedVersionCode(versionCode: Int) {
        preferences.edit().putInt(KEY_DISMISSED_VERSION_CODE, versionCode).apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "synenia_update_manager"
        const val KEY_DISMISSED_VERSION_CODE = "dismissed_version_code"
    }
}
