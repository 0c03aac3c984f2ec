/*
 * Supplies a random UUID string as the OAuth device id, created on first access and kept in its
 * own preferences file, apart from the device UUID store. It therefore survives restarts but is
 * unrelated to the ANDROID_ID-derived value.
 */
package se.synenia.media.reader.device

import android.content.Context
import java.util.UUID
import org.koin.core.annotation.Single

@Single(binds = [OAuthDeviceIdProvider::class])
class PrenlyOAuthDeviceIdProvider(
    private val context: Context,
) : OAuthDeviceIdProvider {

    override val deviceId: String by lazy {
        val sharedPrefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
        var id = sharedPrefs.getString(PREFS_DEVICE_ID, null)
        if (id == null) {
            // Generate a random UUID.
            id = UUID.randomUUID().toString()
            // Store the new ID.
            val editor = sharedPrefs.edit()
            editor.putString(PREFS_DEVICE_ID, id)
            // commit blocks until written, so the new id is on disk before it is first returned.
            editor.commit()
        }
        id
    }

    companion object {
        private const val PREFS_FILE = "oauth_device_id"
        private const val PREFS_DEVICE_ID = "device_id"
    }
}
