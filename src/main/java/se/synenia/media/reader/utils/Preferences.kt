package se.synenia.media.reader.utils

import android.content.Context
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.prenly.domain.model.User

/** The app's own settings, kept in the "reader_settings" preferences, and the signed-in user. */
object Preferences {
    private const val NAME = "reader_settings"
    private const val KEY_AUTO_DELETE_DAYS = "auto_delete_days"

    private val preferences
        get() = SyneniaReaderApplication.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /** Days after which downloaded issues are deleted; -1 when automatic delete is off. */
    @JvmStatic
    fun getAutoDeleteDays(): Int = preferences.getInt(KEY_AUTO_DELETE_DAYS, -1)

    @JvmStatic
    fun setAutoDeleteDays(days: Int) {
        preferences.edit().putInt(KEY_AUTO_DELETE_DAYS, days).apply()
    }

    /** The user as last read from the server; empty when nobody is signed in. */
    @JvmStatic
    fun getUser(): User = UserManager.user
}
