/*
 * Keeps the in-memory consent token and persists it as JSON in SharedPreferences, under a key
 * taken from the configured regulation. loadToken must run before the other members, because
 * consentToken is lateinit; it reads and validates the stored token and falls back to a fresh one
 * on any failure. markUpdated, updateSyncDate and clearSyncInfo change only the in-memory token,
 * while saveToken, clearSignedDcsUser and setLastSignedDcsUser also write it to storage. The
 * user-change checks compare the current organization user with what the token last recorded.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.user.model.UserAuthParams
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Controls the validation and persistence of the Didomi consent information.
 */
@Singleton
internal class TokenRepository @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val iabStorageRepository: CmpPreferencesWriter,
    private val organizationUserRepository: OrganizationUserRepository,
    private val vendorRepository: VendorPurposeManager,
    private val gcmRepository: GcmRepository,
    private val sharedPreferences: SharedPreferences
) {

    /**
     * Lazy, so the regulation is read on the first storage access rather than at construction.
     */
    private val tokenKey: Lazy<String> = lazy {
        this@TokenRepository.configurationRepository.regulation.tokenKey
    }

    @Volatile
    lateinit var consentToken: ConsentToken
        private set

    fun hasDcsUserChanged(): Boolean {
        // When the token holds an id but no auth params, only the ids are compared; otherwise the
        // auth params are compared with equals, so two nulls count as unchanged.
        return if (consentToken.lastSignedDcsUserAuth == null && !consentToken.lastSignedDcsUserId.isNullOrBlank()) {
            organizationUserRepository.userAuthParams?.id != consentToken.lastSignedDcsUserId
        } else organizationUserRepository.userAuthParams != consentToken.lastSignedDcsUserAuth
    }

    fun hasUserChanged(): Boolean {
        return if (consentToken.lastUserAuth == null && !consentToken.lastSyncedUserId.isNullOrBlank()) {
            organizationUserRepository.user?.id != consentToken.lastSyncedUserId
        } else organizationUserRepository.user != consentToken.lastUserAuth
    }

    @Synchronized
    fun loadToken(): Boolean {
        return try {
            consentToken = readToken(iabStorageRepository.version)
            true
        } catch (e: Exception) {
            // Any failure to read, parse or validate the token (version or expiry) replaces it
            // with a fresh token and makes the method return false.
            resetToken()
            false
        }
    }

    @Synchronized
    fun resetToken() {
        consentToken = ConsentToken(DateUtils.now())

        // Sync vendors
        gcmRepository.syncVendors()
    }

    fun clearSignedDcsUser() {
        if (consentToken.lastSignedDcsUserAuth == null && consentToken.lastSignedDcsUserId == null) return
        consentToken.lastSignedDcsUserAuth = null
        consentToken.lastSignedDcsUserId = null
        saveToken()
    }

    fun clearSyncInfo() {
        consentToken.apply {
            lastSyncDate = null
            lastSyncedUserId = null
            lastSignedDcsUserId = null
            lastSignedDcsUserAuth = null
            lastUserAuth = null
        }
    }

    @Synchronized
    fun saveToken(): ConsentToken {
        // The current TCF version is stamped before writing so that readToken's version check
        // passes on the next load; a write error is only logged, and the in-memory token is still
        // returned.
        consentToken.tcfVersion = iabStorageRepository.version
        try {
            val jsonToSave = consentToken.toJson().toString()
            val editor = sharedPreferences.edit()
            editor.putString(tokenKey.value, jsonToSave)
            editor.apply()
        } catch (e: Exception) {
            Log.e("Unable to save the Didomi token to shared preferences", e)
        }
        return consentToken
    }

    fun updateSyncDate() {
        consentToken.lastSyncDate = DateUtils.now()
        consentToken.lastUserAuth = organizationUserRepository.user
        // The id is cleared because lastUserAuth now records the user, which makes hasUserChanged
        // compare whole objects.
        consentToken.lastSyncedUserId = null
    }

    fun markUpdated() {
        consentToken.updated = DateUtils.now()
        consentToken.lastUserAuth = organizationUserRepository.user
        consentToken.lastSyncedUserId = null
    }

    fun setLastSignedDcsUser(lastSignedDcsUser: UserAuthParams) {
        consentToken.lastSignedDcsUserId = null
        consentToken.lastSignedDcsUserAuth = lastSignedDcsUser
        saveToken()
    }

    fun matchesLastSignedDcsUser(dcsUser: UserAuthParams?) = consentToken.lastSignedDcsUserAuth == dcsUser

    @Throws(Exception::class)
    private fun readToken(tcfVersion: Int): ConsentToken {
        // Get the stored consent string from local storage
        val storedConsentToken = sharedPreferences.getString(tokenKey.value, null)

        // Try to parse the value
        val tokenFromStorage = try {
            ConsentTokenParser.parseConsentToken(storedConsentToken, vendorRepository)
        } catch (e: Exception) {
            throw Exception("Could not load the Didomi token from shared preferences")
        }

        // If the version is different from the expected one
        if (tokenFromStorage.tcfVersion != tcfVersion) {
            throw Exception("Invalid TCF version from token")
        } else if (ConsentExpiryChecker.isConsentExpired(tokenFromStorage.updated, tokenFromStorage.hasOnlyDisabledChoices(), configurationRepository.loadedAppConfig)) {
            throw Exception("Consent from shared preferences is older than allowed by configuration")
        }
        return tokenFromStorage
    }
}
