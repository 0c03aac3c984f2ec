/*
 * Persists the title manager's data in one private SharedPreferences file under three keys. The
 * titles are stored as JSON through Title's list codec, the favorites as a JSON int list, and the
 * preferred title as a plain int. Writes use apply, so they return before the data reaches disk.
 */
package se.synenia.media.reader.titlemanager.storage

import android.content.Context
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import se.synenia.prenly.domain.model.Title
import se.synenia.prenly.domain.serialization.getDefaultJson
import unnamed.LogHolder

/**
 * [TitleStorage] in the app's "titles" shared preferences; titles and favorites are kept as JSON.
 */
class TitleStoragePreferences(context: Context) : TitleStorage {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    private val idListSerializer = ListSerializer(Int.serializer())

    /**
     * Stored titles that can no longer be read count as none.
     */
    override fun readTitles(): List<Title> = try {
        Title.readJsonList(preferences.getString(KEY_TITLES, null))
    } catch (e: Exception) {
        LogHolder.logger.warn(e, "Stored titles unreadable")
        emptyList()
    }

    override fun writeTitles(titles: List<Title>) {
        preferences.edit().putString(KEY_TITLES, Title.writeJsonList(titles)).apply()
    }

    override fun readFavoriteTitleIds(): List<Int> {
        // A missing key gives an empty list without logging; only a stored value that cannot be
        // decoded is logged.
        val json = preferences.getString(KEY_FAVORITES, null) ?: return emptyList()
        return try {
            Json.getDefaultJson().decodeFromString(idListSerializer, json)
        } catch (e: Exception) {
            LogHolder.logger.warn(e, "Stored favorite titles unreadable")
            emptyList()
        }
    }

    override fun writeFavoriteTitleIds(titleIds: List<Int>) {
        preferences.edit()
            .putString(KEY_FAVORITES, Json.getDefaultJson().encodeToString(idListSerializer, titleIds))
            .apply()
    }

    /**
     * contains tells a stored id apart from none: a stored 0 reads as 0, and a missing key reads
     * as null rather than getInt's default.
     */
    override fun readUserTitleId(): Int? =
        if (preferences.contains(KEY_USER_TITLE)) preferences.getInt(KEY_USER_TITLE, 0) else null

    override fun writeUserTitleId(titleId: Int?) {
        preferences.edit().apply {
            // Null removes the key instead of storing a value, so a later read gives null again.
            if (titleId == null) remove(KEY_USER_TITLE) else putInt(KEY_USER_TITLE, titleId)
        }.apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "titles"
        const val KEY_TITLES = "titles"
        const val KEY_FAVORITES = "favorite_title_ids"
        const val KEY_USER_TITLE = "user_title_id"
    }
}
