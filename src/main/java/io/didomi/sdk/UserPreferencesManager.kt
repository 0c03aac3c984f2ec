package io.didomi.sdk

import android.content.SharedPreferences
import androidx.core.content.edit
import io.didomi.sdk.user.model.UserAuth
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class UserPreferencesManager @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val organizationUserRepository: OrganizationUserRepository
) {
    companion object {
        /**
         * Only keys starting with one of these prefixes ever get a per-user suffix. Every other
         * key is shared by all users.
         */
        private val KEY_PREFIXES = arrayOf(
            "Didomi_DCS",
            "Didomi_Token",
            "IABGPP_HDR_GppString",
            "IABTCF_AddtlConsent",
            "IABTCF_TCString"
        )
    }

    private val isMultipleStorageEnabled: Boolean by lazy {
        configurationRepository.loadedAppConfig.app.enableMultipleStorage
    }

    private val regulation: Regulation by lazy {
        configurationRepository.regulation
    }

    private val userSuffix: String?
        get() = organizationUserRepository.userAuthKey

    /**
     * Only a definite `false` from isUnderage disables override. Both `true` and `null` leave it
     * on while multiple storage is enabled.
     */
    private val isOverrideEnabled: Boolean
        get() = isMultipleStorageEnabled && organizationUserRepository.underage != false

    /**
     * Delete data of user with current user suffix.
     */
    fun deleteUserData(sharedPreferences: SharedPreferences) {
        // With no current user suffix nothing is deleted, not even other users' data.
        val userSuffix = userSuffix ?: return

        // A key must both start with a known prefix and end with the current suffix, so other
        // users' keys and unprefixed keys are kept.
        val userKeysToDelete = sharedPreferences.all.keys.filter { key ->
            KEY_PREFIXES.any { prefix -> key.startsWith(prefix) } && key.endsWith(userSuffix)
        }
        if (userKeysToDelete.isEmpty()) {
            Log.d("No data to delete for user with suffix $userSuffix.")
            return
        }

        sharedPreferences.edit {
            userKeysToDelete.forEach { key ->
                remove(key)
            }
        }
    }

    /**
     * Override main storage data with the user data.
     * Copies user-specific data back to main storage, overriding any existing values.
     */
    fun overrideMainStorage(sharedPreferences: SharedPreferences) {
        if (!isMultipleStorageEnabled) {
            // The error is logged only when isUnderage is exactly `false`. `null` and `true`
            // return silently.
            if (organizationUserRepository.underage == false) {
                Log.e("Multiple storage feature is not enabled, `overrideMainStorage` will be ignored.")
            }
            return
        }

        if (!isOverrideEnabled) {
            Log.d("Don't override main storage because of `overrideMainStorage` false.")
            return
        }

        val userSuffix = userSuffix
        // A blank suffix stops here as well as a null one, because an empty suffix would match
        // every key.
        if (userSuffix.isNullOrBlank()) {
            Log.d("Don't override main storage because of user not set (no suffix).")
            return
        }

        // Save data from user storage into main storage
        val userData = sharedPreferences.all.filterKeys { it.contains(userSuffix) }
            .map { (key, value) ->
                Pair(key.removeSuffix(userSuffix), value.toString())
            }

        sharedPreferences.edit {
            userData.forEach { (key, value) ->
                putString(key, value)
            }
        }
    }

    /**
     * Delete all data of other users than the current user with suffix.
     *
     * If no current user then all user data will be deleted
     */
    fun deleteOtherUsersData(sharedPreferences: SharedPreferences) {
        val userSuffix = userSuffix
        // "#" marks a suffixed key. With no current user, every prefixed key containing "#" is
        // deleted. Otherwise only those not ending in the current suffix are deleted.
        val userKeysToDelete = sharedPreferences.all.keys.filter { key ->
            KEY_PREFIXES.any { prefix -> key.startsWith(prefix) } &&
                    key.contains("#") && userSuffix?.let { !key.endsWith(it) } ?: true
        }
        if (userKeysToDelete.isEmpty()) {
            Log.d("No data to delete for all users.")
            return
        }

        sharedPreferences.edit {
            userKeysToDelete.forEach { key ->
                remove(key)
            }
        }
    }

    /**
     * Generate a key based on user auth, if any.
     */
    fun getUserKey(key: String): String {
        val userSuffix = userSuffix
        // Keys already containing "#" are returned unchanged,
        // and also no processing when multiple storage is disabled or no suffix (userSuffix null)
        return if (isMultipleStorageEnabled && userSuffix != null && !key.contains("#")) {
            // Only handle SDK_KEY defined in KEY_PREFIXES
            if (KEY_PREFIXES.any { key.startsWith(it) }) {
                // For example "IABTCF_TCString" becomes "IABTCF_TCString" followed by the user
                // suffix.
                key + userSuffix
            } else {
                key
            }
        } else {
            key
        }
    }

    /**
     * Generate keys based on user auth, if any.
     * Return both the key without and with user suffix when the main storage is overridden.
     */
    fun getUserKeys(key: String): Array<String> {
        val userSuffix = userSuffix
        // Keys already containing "#" are returned unchanged,
        // and also no processing when multiple storage i.e. multiple users disabled
        return if (isMultipleStorageEnabled && userSuffix != null && !key.contains("#")) {
            if (KEY_PREFIXES.any { key.startsWith(it) }) {
                // While override is enabled, both the main key and the user key are returned, so a
                // write reaches both copies.
                if (isOverrideEnabled) {
                    arrayOf(key, key + userSuffix)
                } else {
                    arrayOf(key + userSuffix)
                }
            } else {
                arrayOf(key)
            }
        } else {
            arrayOf(key)
        }
    }

    fun hasUserToken(sharedPreferences: SharedPreferences, userAuth: UserAuth): Boolean {
        // This checks a token for the given userAuth, which need not be the current user.
        return sharedPreferences.contains(regulation.tokenKey + userAuth.toHashString())
    }
}
