/*
 * Keeps one user ID in SharedPreferences. On construction it reads the stored value, or creates a
 * random UUID and saves it. resetUserId swaps in a fresh UUID, which is both saved and exposed
 * through userId.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.core.content.edit
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A class responsible for storing the user ID into the preferences.
 */
@Singleton
internal open class UserIdStore @Inject constructor(
    open val sharedPreferences: SharedPreferences
) {

    open var userId: String = ""
    open val idType: String = "uuid"

    init {
        // Once construction finishes, userId never holds the empty initial value.
        userId = sharedPreferences.getString(USER_ID_KEY, null) ?: createUserId()
    }

    private fun createUserId(): String {
        return UUID.randomUUID().toString().also { createdUserId ->
            sharedPreferences.edit {
                putString(USER_ID_KEY, createdUserId)
            }
        }
    }

    open fun resetUserId(): String {
        val newUserId = createUserId()
        userId = newUserId
        return newUserId
    }

    companion object {
        private const val USER_ID_KEY = "Didomi_User_Id"
    }
}
