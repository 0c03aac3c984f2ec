/*
 * Preferences writer for version 1. readTcfString always returns null. The settings, gdprApplies
 * and post-save hooks only call the interface defaults. saveParameters is the only method with its
 * own behaviour: it passes the consent string and additional consent to the companion's
 * writeParameters.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.content.SharedPreferences

internal class PreferencesMigrationV1 : CmpPreferencesWriter {
    override val version: Int = 1

    override fun readTcfString(sharedPreferences: SharedPreferences): String? {
        // Version 1 never reports a stored TCF string.
        return null
    }

    override fun onPreferencesSaved(preferences: SharedPreferences) {
        super.onPreferencesSaved(preferences)
    }

    @SuppressLint("UseKtx")
    override fun saveCmpSettings(configLoader: ConfigLoader, preferences: SharedPreferences) {
        super.saveCmpSettings(configLoader, preferences)
    }

    override fun saveGdprApplies(preferences: SharedPreferences, gdprApplies: Boolean) {
        super.saveGdprApplies(preferences, gdprApplies)
    }

    override fun saveParameters(sharedPreferences: SharedPreferences, parameters: SaveParameters) {
        // Only the consent string and additional consent are taken from parameters; every other
        // field is ignored here.
        CmpPreferencesWriter.Companion.writeParameters(parameters.consentString, sharedPreferences, parameters.additionalConsent)
    }
}
