/*
 * Keeps the archive's title filter as one boolean entry per title id in a preferences file of its
 * own, so the whole file is the filter and clearing it restores the default.
 */
package se.synenia.media.reader.archivefiltermanager

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import org.koin.java.KoinJavaComponent

/**
 * [ArchiveFilterManager] in the app's "archive_filter" shared preferences, one boolean per title
 * id.
 */
class ArchiveFilterManagerImpl(
    private val preferences: SharedPreferences =
        KoinJavaComponent.get<Application>(Application::class.java)
            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
) : ArchiveFilterManager {

    override fun getArchiveFilterTitles(): ArchiveFilterTitles {
        // Entries that are not Booleans are skipped. An empty file gives true, since all holds on
        // no values, which fits the rule that missing titles are selected; {"3": true, "7": false}
        // gives false.
        val titles = preferences.all.mapNotNull { (key, value) -> (value as? Boolean)?.let { key to it } }.toMap()
        return ArchiveFilterTitles(titles, titles.values.all { it })
    }

    override fun setArchiveFilterTitles(selectedTitles: Map<String, Boolean>) {
        preferences.edit().apply {
            // Every put goes into one editor, which is written with a single asynchronous apply.
            selectedTitles.forEach { (titleId, selected) -> putBoolean(titleId, selected) }
        }.apply()
    }

    override fun resetIssueFilters() {
        // Removes every title key, so the next read returns an empty map with all titles selected.
        preferences.edit().clear().apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "archive_filter"
    }
}
