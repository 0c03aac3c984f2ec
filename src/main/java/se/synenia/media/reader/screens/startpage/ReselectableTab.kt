package se.synenia.media.reader.screens.startpage

/**
 * Interface for tab components that can be reselected.
 */
fun interface ReselectableTab {
    /**
     * Called when the tab is reselected.
     */
    fun onReselected()
}
