/*
 * Saves GPP strings from an encoder into SharedPreferences. Each key is written twice: once under
 * its generic name and once with a suffix made from the uppercased regulation. A JSON list of the
 * keys is stored under "Didomi_IABGPP_StorageKeys" and under its suffixed form. At construction,
 * init first removes the generic keys named in the last generic list, then restores the generic
 * keys from the current regulation's suffixed copies. save turns the user status and the
 * customization config into JSON, encodes them, and writes both copies of each value plus both key
 * lists.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import com.google.gson.Gson
import io.didomi.sdk.consent.GppEncoder
import io.didomi.sdk.consent.GppValue
import io.didomi.sdk.models.GppCurrentUserStatus
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class GppRepository @Inject constructor(
    private val configurationRepository: ConfigurationRepository2,
    private val sharedPreferences: SharedPreferences,
    private val gppEncoder: GppEncoder
) {
    private val gson = Gson()
    /**
     * Lazy, so the key is read once on first access and stays fixed for this singleton's lifetime.
     */
    private val gppKey by lazy { configurationRepository.regulation.gppKey }
    /**
     * Serialized once and reused by every save, so later changes to customizationsConfig are not
     * encoded.
     */
    private val gppConfigJson by lazy { gson.toJson(configurationRepository.customizationsConfig) }

    val storedGppString: String?
        get() = sharedPreferences.getString(gppKey, null)?.trim()

    /**
     * True only when a customization config exists, the header key "IABGPP_HDR_GppString" is
     * stored and no generic key list has been written yet.
     */
    val needsMigration: Boolean
        get() = configurationRepository.customizationsConfig != null && sharedPreferences.contains("IABGPP_HDR_GppString") && !sharedPreferences.contains("Didomi_IABGPP_StorageKeys")

    init {
        migrateGppKeys()
    }

    // Restores the GPP values stored for the current regulation into the generic keys
    private fun migrateGppKeys() {
        // Example: a regulation value of "gdpr" gives the suffix "_GDPR" and the list key
        // "Didomi_IABGPP_StorageKeys_GDPR".
        val regulation = configurationRepository.regulation.value.uppercase()
        val regulationSuffix = "_$regulation"
        val storageKeysWithRegulation = "Didomi_IABGPP_StorageKeys$regulationSuffix"
        val storedKeys = sharedPreferences.getString(storageKeysWithRegulation, null)
        val editor = sharedPreferences.edit()
        if (storedKeys != null) {
            try {
                val keys = gson.fromJson(storedKeys, Array<String>::class.java)
                // Queues removal of the generic keys from the previous save, so keys that this
                // regulation lacks do not linger.
                clearStoredGppKeys(editor)
                keys.forEach { key ->
                    val keyWithRegulation = key + regulationSuffix
                    // A key with no suffixed copy stays removed, because nothing is put back for
                    // it.
                    sharedPreferences.getString(keyWithRegulation, null)
                        ?.let { editor.putString(key, it) }
                }
                // Queued after the clear's removal of this key on the same editor, so this list is
                // what gets stored.
                editor.putString("Didomi_IABGPP_StorageKeys", storedKeys)
            } catch (e: Exception) {
                Log.e("Failed to parse stored GPP keys: ${e.message}", e)
                clearStoredGppKeys(editor)
            }
        } else {
            // No list was saved for this regulation, so only the old generic values are removed.
            clearStoredGppKeys(editor)
        }
        editor.apply()
    }

    /**
     * Only queues changes on the caller's editor. If the list cannot be parsed, its keys stay, but
     * the list itself is still removed.
     */
    private fun clearStoredGppKeys(editor: SharedPreferences.Editor) {
        val storedKeys = sharedPreferences.getString("Didomi_IABGPP_StorageKeys", null)
        if (storedKeys != null) {
            try {
                val keys = gson.fromJson(storedKeys, Array<String>::class.java)
                keys.forEach { key ->
                    editor.remove(key)
                }
            } catch (e: Exception) {
                Log.e("Failed to parse stored GPP keys: ${e.message}", e)
            }
            editor.remove("Didomi_IABGPP_StorageKeys")
        }
    }

    suspend fun save(status: GppCurrentUserStatus) {
        val gppUserStatusJson = gson.toJson(status)
        val gppConfig = gppConfigJson
        val encodingResult = gppEncoder.encode(gppConfig, gppUserStatusJson)

        // On failure nothing is written, so previously stored values remain.
        if (encodingResult.isFailure) {
            val errorMessage = encodingResult.error.message
            Log.e(
                if (errorMessage != null) {
                    "GPP encoding failed ($errorMessage), check your configuration"
                } else {
                    "GPP encoding failed, check your configuration"
                },
                encodingResult.error
            )
            return
        }

        try {
            val encodedValues = encodingResult.result as Map<String, GppValue>
            if (encodedValues.isEmpty()) {
                Log.e("Empty GPP encoded values, check your configuration")
                return
            }
            // The stored list keeps the map's iteration order.
            val orderedEncodedKeys = encodedValues.keys.toList()
            val storageKeysJson = gson.toJson(orderedEncodedKeys)
            val regulation = configurationRepository.regulation.value.uppercase()
            val regulationSuffix = "_$regulation"
            val storageKeysWithRegulation = "Didomi_IABGPP_StorageKeys$regulationSuffix"

            val editor = sharedPreferences.edit()
            // Values whose type is not "string" are skipped, yet their keys are still listed.
            encodedValues.forEach { (key, value) ->
                if (value.type == "string") {
                    editor.putString(key, value.value)
                    editor.putString(key + regulationSuffix, value.value)
                }
            }
            // Writing the suffixed list lets the next init restore these values for the same
            // regulation.
            editor.putString("Didomi_IABGPP_StorageKeys", storageKeysJson)
            editor.putString(storageKeysWithRegulation, storageKeysJson)
            editor.apply()
        } catch (e: Exception) {
            // An exception thrown before apply means none of the queued writes are stored.
            Log.e(e.message ?: "Unknown error while saving GPP", e)
        }
    }
}
