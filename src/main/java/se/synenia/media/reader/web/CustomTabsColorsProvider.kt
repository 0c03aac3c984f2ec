package se.synenia.media.reader.web

/**
 * The colours a custom tab takes from the app; null leaves the browser's own.
 */
interface CustomTabsColorsProvider {
    suspend fun toolbarColor(): Int?
}
