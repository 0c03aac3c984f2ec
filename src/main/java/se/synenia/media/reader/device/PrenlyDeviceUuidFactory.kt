/*
 * Produces a device UUID once per instance, lazily, and keeps it in private shared preferences so
 * later instances and app runs read the same value. On the first run it prefers a name-based UUID
 * built from ANDROID_ID. When ANDROID_ID equals COMMON_DEVICE_ID, it uses the telephony device id
 * instead, or a random UUID if that is null.
 */
package se.synenia.media.reader.device

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.UUID
import org.koin.core.annotation.Single

@Single(binds = [DeviceUuidFactory::class])
class PrenlyDeviceUuidFactory(
    private val context: Context,
) : DeviceUuidFactory {

    /**
     * Evaluated on first access only, and Kotlin's lazy synchronises this by default; a stored
     * string skips all derivation below.
     */
    override val deviceUuid: UUID by lazy {
        val sharedPrefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
        var uuid = sharedPrefs.getString(PREFS_DEVICE_ID, null)?.let { UUID.fromString(it) }

        if (uuid != null) {
            uuid
        } else {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // nameUUIDFromBytes is deterministic, so the same ANDROID_ID maps to the same UUID
            // even if the preference is cleared.
            uuid = if (COMMON_DEVICE_ID != androidId) {
                // Derive the UUID from ANDROID_ID
                UUID.nameUUIDFromBytes(androidId.toByteArray())
            } else {
                // Fall back to the telephony device id, or a random UUID if there is none
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                telephonyManager.deviceId?.toByteArray()
                    ?.let { UUID.nameUUIDFromBytes(it) }
                    ?: UUID.randomUUID()
            }

            // commit writes synchronously, so the value is persisted before it is returned; it is
            // stored as the UUID's canonical string, which UUID.fromString reads back above.
            sharedPrefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit()

            uuid
        }
    }

    companion object {
        private const val PREFS_FILE = "device_id.xml"
        private const val PREFS_DEVICE_ID = "device_id"

        private const val COMMON_DEVICE_ID = "9774d56d682e549c"
    }
}
