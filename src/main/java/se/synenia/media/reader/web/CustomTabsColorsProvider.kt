package se.synenia.media.reader.web

/**
 * The colours a custom tab is opened with; null leaves the browser's own.
 */
interface CustomTabsColorsProvider {
    suspend fun toolbarColor(): Int?
}
