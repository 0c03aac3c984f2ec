package se.synenia.media.reader.widget.startpage.podcast.state

import android.content.Intent

sealed interface PodcastComponentSideEffect {
    /** An episode needs a logged-in user. */
    data object Authenticate : PodcastComponentSideEffect

    data class StartActivity(val intent: Intent) : PodcastComponentSideEffect
}
