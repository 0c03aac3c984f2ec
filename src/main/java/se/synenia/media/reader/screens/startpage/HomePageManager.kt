/*
 * Declares a contract for deleting pages that belong to an older checksum.
 */
package se.synenia.media.reader.screens.startpage

interface HomePageManager {
    fun deleteOldPages(currentStartPageChecksum: String)
}
