/*
 * Supplies the SDK's SharedPreferences: it opens the app's private "<package>_preferences" file
 * and wraps it in KeyMappingPreferences together with the given UserPreferencesManager.
 */
package io.didomi.sdk

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Singleton

/**
 * Module to create the default Preferences
 */
internal class PreferencesModule(@get:Singleton val context: Context) {

    @Singleton
    fun providePreferences(userStorageRepository: UserPreferencesManager): SharedPreferences {
        val preferences = context.getSharedPreferences(
            context.packageName + "_preferences",
            Context.MODE_PRIVATE
        )

        // Callers get the wrapper, not the raw file.
        return KeyMappingPreferences(userStorageRepository, preferences)
    }
}
