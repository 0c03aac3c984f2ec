package se.synenia.media.reader.utils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import se.synenia.prenlyapi.api.model.ContextTokenStorageProvider

/**
 * The REST client's tokens, kept in SharedPreferences: the signed-in user's access token, and the
 * context token with its expiry. Reads the application from Koin on first use.
 */
object RepositoryContextTokenStorageProvider : ContextTokenStorageProvider, KoinComponent {
    private const val PREFERENCES_NAME = "prenly_api_tokens"
    private const val KEY_USER_TOKEN = "user_token"
    private const val KEY_CONTEXT_TOKEN = "context_token"
    private const val KEY_CONTEXT_TOKEN_EXPIRES = "context_token_expires"

    private val preferences: SharedPreferences by lazy {
        get<Application>().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    /** The device's context token, kept apart from the signed-in user's token. */
    override val prenlyToken: String
        get() = contextToken

    /** Empty while no user is signed in. */
    override val userToken: String
        get() = preferences.getString(KEY_USER_TOKEN, null).orEmpty()

    override val contextToken: String
        get() = preferences.getString(KEY_CONTEXT_TOKEN, null).orEmpty()

    override val tokenExpirationDate: Long
        get() = preferences.getLong(KEY_CONTEXT_TOKEN_EXPIRES, 0L)

    override fun saveContextTokenInfo(tokenValue: String, expires: Long) {
        preferences.edit().putString(KEY_CONTEXT_TOKEN, tokenValue).putLong(KEY_CONTEXT_TOKEN_EXPIRES, expires).apply()
    }

    override fun clearCacheTokenInfo() {
        preferences.edit().remove(KEY_CONTEXT_TOKEN).remove(KEY_CONTEXT_TOKEN_EXPIRES).apply()
    }

    fun saveUserToken(token: String) {
        preferences.edit().putString(KEY_USER_TOKEN, token).apply()
    }

    fun clearUserToken() {
        preferences.edit().remove(KEY_USER_TOKEN).apply()
    }
}
