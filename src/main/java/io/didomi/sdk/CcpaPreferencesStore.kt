/*
 * Builds a four-character US Privacy string from the saved consent token and CCPA configuration
 * and stores it in shared preferences under a fixed key. It then writes the shared CMP settings;
 * readTcfString reads that same key back.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Helper to store CCPA confirmation and US Privacy specification
 */
internal class CcpaPreferencesStore : CmpPreferencesWriter {

    /**
     * US Privacy specification version.
     */
    override val version: Int = 1

    /**
     * Runs on every construction, so each new store logs this warning once.
     */
    init {
        Log.w("The CCPA regulation is no longer valid. CPRA should be used instead.")
    }

    override fun saveParameters(
        sharedPreferences: SharedPreferences,
        parameters: SaveParameters
    ) {
        // Characters are concatenated in order: the version digit, then three Y/N flags. For
        // example, version 1 with a token holding a choice, no disabled choice and isLspa false or
        // unset gives "1YNN".
        val ccpaConsentString =
            version.toString() + // IABUSPrivacy_String[0]
                (if (parameters.consentToken.hasAnyChoice()) "Y" else "N") + // IABUSPrivacy_String[1]
                (if (parameters.consentToken.hasAnyDisabledChoice()) "Y" else "N") + // IABUSPrivacy_String[2]
                (if (parameters.consentConfig.regulation.ccpa?.isLspa == true) "Y" else "N") // IABUSPrivacy_String[3]

        sharedPreferences.edit {
            putString(
                "IABUSPrivacy_String",
                ccpaConsentString
            )
        }

        // Runs after the US Privacy string has been saved, so the shared CMP keys are written on
        // every save.
        CmpPreferencesWriter.saveCmpSettings(
            parameters.consentConfig,
            sharedPreferences,
            parameters.gdprApplies
        )
    }

    /**
     * Returns null when nothing has been saved under the key yet.
     */
    override fun readTcfString(sharedPreferences: SharedPreferences): String? {
        return sharedPreferences.getString(
            "IABUSPrivacy_String",
            null
        )
    }
}
