package io.didomi.sdk

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.core.content.edit

internal interface CmpPreferencesWriter {

    val version: Int

    fun saveGdprApplies(
        sharedPreferences: SharedPreferences,
        subjectToGDPR: Boolean
    ) {
        sharedPreferences.edit {
            putInt("IABTCF_gdprApplies", if (subjectToGDPR) 1 else 0)
        }
    }

    @SuppressLint("UseKtx")
    fun saveCmpSettings(
        configurationRepository: ConfigLoader,
        sharedPreferences: SharedPreferences,
    ) {

        val cmpId: Int = configurationRepository.loadedAppConfig.app.vendors.iab.cmpId ?: 7
        val customCmpId: Int = sharedPreferences.getInt(
            "Didomi_Custom_CMPID",
            -1
        )
        val askUserCMPId: Int = sharedPreferences.getInt(
            "IABTCF_CmpSdkID",
            -1
        )
        // A missing CMP ID or one that is neither ours nor the custom one has to be replaced
        var cmpIdChange = true

        // When no CMP ID is stored (-1), cmpIdChange stays true. A stored 7, cmpId or the custom
        // ID keeps it false.
        if (askUserCMPId != -1) {
            cmpIdChange =
                askUserCMPId != cmpId && askUserCMPId != 7 && askUserCMPId != customCmpId
        }

        val cmpVersion: Int = sharedPreferences.getInt(
            "IABTCF_CmpSdkVersion",
            -1
        )
        // Doing an SDK version change
        val cmpVersionChange = cmpVersion != 1

        // All writes go through one editor and are committed together by apply().
        val sharedPreferencesEditor = sharedPreferences.edit()

        if (cmpVersionChange || cmpIdChange) {
            // Saves the CMPID if we're in an invalid situation and when it's changing
            if (cmpIdChange) {
                putCmpId(sharedPreferencesEditor, cmpId)
            }

            // Saves the CMP version if we're in an invalid situation and when it's changing
            if (cmpVersionChange) {
                sharedPreferencesEditor.putInt("IABTCF_CmpSdkVersion", 1)
            }
        }

        // Written on every call, whether or not the CMP ID or version changed.
        sharedPreferencesEditor.putBoolean(
            "IABTCF_EnableAdvertiserConsentMode",
            configurationRepository.loadedAppConfig.integrations.vendors.gcm.enableTcfAdvertiserConsentMode
        )

        sharedPreferencesEditor.apply()

        // apply() updates the in-memory values at once, so this hook sees the new values even if
        // the disk write is still pending.
        onPreferencesSaved(sharedPreferences)
    }

    /**
     * Default no-op hook for implementations.
     */
    fun onPreferencesSaved(sharedPreferences: SharedPreferences) {
    }

    fun readTcfString(sharedPreferences: SharedPreferences): String?
    fun saveParameters(sharedPreferences: SharedPreferences, parameters: SaveParameters)

    companion object {
        @SuppressLint("UseKtx")
        fun saveConsentSettings(
            appConfiguration: ConsentConfig,
            sharedPreferences: SharedPreferences,
            vendorList: ConsentConfiguration
        ) {
            val cmpId = appConfiguration.app.vendors.iab.cmpId ?: 7
            val sharedPreferencesEditor = sharedPreferences.edit()

            // Sets the CMP ID in any case
            putCmpId(sharedPreferencesEditor, cmpId)
            val iabVendors = appConfiguration.app.vendors.iab
            // The policy version is written only when both flags are true; otherwise any existing
            // value is left as is.
            if (iabVendors.cmpIdResolved && iabVendors.enabled) {
                sharedPreferencesEditor.putInt(
                    "IABTCF_PolicyVersion",
                    vendorList.tcfPolicyVersion
                )
            }

            sharedPreferencesEditor.apply()
        }

        /**
         * Put the CMP ID into IAB preferences
         * @param sharedPreferencesEditor shared preferences editor
         * @param cmpId CMP ID
         */
        fun putCmpId(sharedPreferencesEditor: SharedPreferences.Editor, cmpId: Int) {
            sharedPreferencesEditor.putInt("IABTCF_CmpSdkID", cmpId)

            // Save any other CMP ID under a custom key as well
            if (cmpId != 7) {
                sharedPreferencesEditor.putInt("Didomi_Custom_CMPID", cmpId)
            }
        }
    }
}
