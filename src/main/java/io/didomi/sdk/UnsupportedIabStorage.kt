/*
 * Stands in as the consent preferences writer when IAB storage is unavailable. It reports version
 * 2 and never returns a stored TCF string. Most of the writes defer to the interface defaults.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.content.SharedPreferences

internal class UnsupportedIabStorage : CmpPreferencesWriter {
    init {
        Log.d("IAB consent storage is not supported")
    }

    override val version: Int = 2

    override fun readTcfString(sharedPreferences: SharedPreferences): String? {
        return null
    }

    override fun onPreferencesSaved(preferences: SharedPreferences) {
        super.onPreferencesSaved(preferences)
    }

    @SuppressLint("UseKtx")
    override fun saveCmpSettings(configurationRepository: ConfigLoader, preferences: SharedPreferences) {
        super.saveCmpSettings(configurationRepository, preferences)
    }

    override fun saveGdprApplies(preferences: SharedPreferences, value: Boolean) {
        super.saveGdprApplies(preferences, value)
    }

    override fun saveParameters(sharedPreferences: SharedPreferences, parameters: SaveParameters) {
        // Passes only the consent string and the gdprApplies flag to the shared companion helper.
        CmpPreferencesWriter.saveParameters(parameters.consentString, sharedPreferences, parameters.gdprApplies)
    }
}
