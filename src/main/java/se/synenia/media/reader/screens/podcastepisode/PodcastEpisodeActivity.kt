/*
 * Shows one podcast episode. The podcast title, the episode title and the art come from the intent
 * extras. The episode is then fetched by podcast slug and episode slug, and its title and
 * description replace the passed-in values once loaded. Missing string extras become empty
 * strings. The art extra may be null.
 */
package se.synenia.media.reader.screens.podcastepisode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import org.koin.android.ext.android.inject
import se.synenia.media.reader.podcastmanager.PodcastManager
import se.synenia.prenly.domain.model.PodcastEpisode
import unnamed.ReaderTheme

/**
 * One podcast episode: its podcast, title, art and description, read again from the server.
 */
class PodcastEpisodeActivity : ComponentActivity() {
    private val podcastManager: PodcastManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The details screen passes the episode's id as the episode slug.
        val podcastSlug = intent.getStringExtra(EXTRA_PODCAST_SLUG).orEmpty()
        val podcastTitle = intent.getStringExtra(EXTRA_PODCAST_TITLE).orEmpty()
        val episodeSlug = intent.getStringExtra(EXTRA_EPISODE_SLUG).orEmpty()
        val artUri = intent.getStringExtra(EXTRA_ART_URI)
        val title = intent.getStringExtra(EXTRA_EPISODE_TITLE).orEmpty()
        setContent {
            ReaderTheme {
                var episode by remember { mutableStateOf<PodcastEpisode?>(null) }
                LaunchedEffect(episodeSlug) {
                    // Any failure leaves the episode null, so the passed title stays on screen and
                    // no description is shown.
                    episode = runCatching { podcastManager.getPodcastEpisode(podcastSlug, episodeSlug).data }.getOrNull()
                }
                Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
                    Text(podcastTitle.uppercase(), fontSize = 12.sp)
                    Text(episode?.title ?: title, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                    // The art comes only from the intent, not from the fetched episode. It is
                    // drawn without an accessibility description.
                    AsyncImage(model = artUri, contentDescription = null)
                    episode?.description?.let { Text(it) }
                }
            }
        }
    }

    companion object {
        private const val EXTRA_PODCAST_SLUG = "podcast_slug"
        private const val EXTRA_PODCAST_TITLE = "podcast_title"
        private const val EXTRA_ART_URI = "art_uri"
        private const val EXTRA_EPISODE_SLUG = "episode_slug"
        private const val EXTRA_EPISODE_TITLE = "episode_title"

        /**
         * Only the episode's title is taken from the episode object. It gives the screen a heading
         * before the server answers.
         */
        fun podcastEpisodeIntent(
            context: Context,
            podcastSlug: String,
            podcastTitle: String,
            artUri: String?,
            episodeSlug: String,
            episode: PodcastEpisode,
        ): Intent = Intent(context, PodcastEpisodeActivity::class.java)
            .putExtra(EXTRA_PODCAST_SLUG, podcastSlug)
            .putExtra(EXTRA_PODCAST_TITLE, podcastTitle)
            .putExtra(EXTRA_ART_URI, artUri)
            .putExtra(EXTRA_EPISODE_SLUG, episodeSlug)
            .putExtra(EXTRA_EPISODE_TITLE, episode.title)
    }
}
