/*
 * Persists the audio player's queue, the recently played list, the current index and a closed flag
 * in a private SharedPreferences file. The queue and the recently played list are stored as JSON
 * strings using the shared default Json configuration. Scalar values use the native int and
 * boolean accessors. Writes use apply(), so memory is updated at once and the disk write happens
 * asynchronously.
 */
package se.synenia.media.reader.audio

import android.content.Context
import android.content.SharedPreferences
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Single
import se.synenia.prenly.domain.serialization.getDefaultJson
import unnamed.AudioQueue
import se.synenia.media.audio.service.AudioQueuePersistentStorage as AudioQueueStorage
import unnamed.Logger
import unnamed.RecentlyPlayedAudio

/**
 * Uses shared preferences to store audio queue data.
 */
@Single(binds = [AudioQueueStorage::class])
class SharedPreferenceAudioQueueStorage(val context: Context) :
    AudioQueueStorage {

    /**
     * Each key holds one value in the file opened below, so changing a key string orphans data
     * already saved under the old key.
     */
    private val audioQueueStorageKey = "com.prenly.audioQueue_storage_key"
    private val recentlyPlayedAudioQueueStorageKey =
        "com.prenly.recentlyPlayedAudioQueue_storage_key"
    private val currentlyPlayedAudioStorageKey = "com.prenly.currentlyPlayedAudio_storage_key"
    private val currentlyPlayedAudioIndexStorageKey =
        "com.prenly.currentlyPlayedAudioIndex_storage_key"
    private val wasPlayerClosedStorageKey = "com.prenly.wasPlayedClosed_storage_key"

    /**
     * The file name is derived from the app's package name, so each app gets its own queue file.
     */
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        context.packageName + "_AudioQueue",
        Context.MODE_PRIVATE
    )

    /**
     * A missing key and an empty string both yield null. A value that fails to decode is logged
     * and then deleted, so later reads return null without trying again.
     */
    private fun readJson(key: String): AudioQueue? {
        val jsonString = sharedPreferences.getString(key, "") ?: ""
        if (jsonString.isEmpty()) return null
        return try {
            Json.getDefaultJson().decodeFromString<AudioQueue>(jsonString)
        } catch (e: Exception) {
            Logger.s()
            sharedPreferences.edit().remove(key).apply()
            null
        }
    }

    private fun saveQueueJsonString(key: String, queue: AudioQueue) {
        val json = Json.getDefaultJson().encodeToString(queue)
        sharedPreferences.edit().putString(key, json).apply()
    }

    override fun getAudioQueue(): AudioQueue? {
        return readJson(audioQueueStorageKey)
    }

    /**
     * Returns -1 when no index was ever stored, which callers can treat as "nothing playing".
     */
    override fun getCurrentlyPlayingIndex(): Int {
        return sharedPreferences.getInt(currentlyPlayedAudioIndexStorageKey, -1)
    }

    /**
     * Follows the same rules as readJson, but returns an empty list instead of null, so an empty
     * result can mean missing, blank or corrupt data.
     */
    override fun getRecentlyPlayedAudioList(): List<RecentlyPlayedAudio> {
        val jsonString =
            sharedPreferences.getString(recentlyPlayedAudioQueueStorageKey, "") ?: ""

        if (jsonString.isEmpty()) {
            return emptyList()
        }
        return try {
            Json.getDefaultJson().decodeFromString<List<RecentlyPlayedAudio>>(jsonString)
        } catch (e: Exception) {
            Logger.s()
            sharedPreferences.edit().remove(recentlyPlayedAudioQueueStorageKey).apply()
            emptyList()
        }
    }

    /**
     * Defaults to false if the flag was never saved.
     */
    override fun getWasPlayerClosed(): Boolean {
        return sharedPreferences.getBoolean(wasPlayerClosedStorageKey, false)
    }

    /**
     * Replaces the whole stored queue; nothing is merged with the previous value.
     */
    override fun saveAudioQueue(queue: AudioQueue) {
        saveQueueJsonString(audioQueueStorageKey, queue)
    }

    /**
     * Writes the list inline instead of through saveQueueJsonString, which only accepts an
     * AudioQueue.
     */
    override fun saveRecentlyPlayedAudioList(queue: List<RecentlyPlayedAudio>) {
        val json = Json.getDefaultJson().encodeToString(queue)
        sharedPreferences.edit().putString(recentlyPlayedAudioQueueStorageKey, json).apply()
    }

    override fun saveWasPlayerClosed(wasPlayerClosed: Boolean) {
        sharedPreferences.edit().putBoolean(wasPlayerClosedStorageKey, wasPlayerClosed).apply()
    }

    override fun storeCurrentlyPlayingIndex(index: Int) {
        sharedPreferences.edit().putInt(currentlyPlayedAudioIndexStorageKey, index).apply()
    }
}
