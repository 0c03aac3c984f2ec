package se.synenia.media.reader.screens.startpage

import android.content.Context
import java.io.File

/**
 * The start page's media is kept per start page checksum in cacheDir/start_page/<checksum>; pages
 * of other checksums are old and deleted.
 */
class HomePageManagerImpl(private val context: Context) : HomePageManager {
    override fun deleteOldPages(currentStartPageChecksum: String) {
        File(context.cacheDir, "start_page").listFiles()
            ?.filter { it.name != currentStartPageChecksum }
            ?.forEach { it.deleteRecursively() }
    }
}
