/*
 * Receives each podcast component action, such as loading or toggling episodes.
 */
package se.synenia.media.reader.widget.startpage.podcast.state

fun interface PodcastComponentActionProcessor {
    fun invoke(action: PodcastComponentAction)
}
