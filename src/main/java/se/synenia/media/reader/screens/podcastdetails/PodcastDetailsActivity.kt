/*
 * Shows one podcast: first the title and description passed in the arguments, then its episodes
 * once the server answers. The episode fetch runs in a LaunchedEffect keyed on the slug. Its
 * result or failure goes into remembered Compose state, which redraws the list. A tap on an
 * episode starts the episode screen with this podcast's slug and title. The episode's own image is
 * used, falling back to the podcast's.
 */
package se.synenia.media.reader.screens.podcastdetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import java.io.Serializable
import kotlin.coroutines.cancellation.CancellationException
import org.koin.android.ext.android.inject
import se.synenia.media.reader.podcastmanager.PodcastManager
import se.synenia.media.reader.screens.podcastepisode.PodcastEpisodeActivity
import se.synenia.prenly.domain.model.PodcastEpisode
import unnamed.ReaderTheme

/** What the podcast details screen shows before the server answers. */
data class PodcastDetailsArgs(
    val slug: String,
    val title: String,
    val publication: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    val showPremiumLabel: Boolean = false,
) : Serializable

/**
 * A podcast: its title and description and its episodes from the server; a tap opens the episode.
 */
class PodcastDetailsActivity : ComponentActivity() {
    private val podcastManager: PodcastManager by inject()

    /**
     * Throws if the activity was started without the arguments extra. Starting it through
     * podcastDetailsIntent always sets them.
     */
    val args: PodcastDetailsArgs
        get() = intent.getSerializableExtra(EXTRA_ARGS, PodcastDetailsArgs::class.java)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = args
        setContent {
            ReaderTheme {
                var episodes by remember { mutableStateOf(emptyList<PodcastEpisode>()) }
                var loadFailed by remember { mutableStateOf(false) }
                // Runs once for the activity's slug. The remembered state is lost when the
                // activity is recreated, so the episodes are fetched again then.
                LaunchedEffect(args.slug) {
                    // Requests the episodes with 20 and 0 as passed. A non-null error in the
                    // response is thrown so that it reaches onFailure. Null data becomes an empty
                    // list.
                    runCatching { podcastManager.getPodcastEpisodes(args.slug, 20, 0).also { r -> r.error?.let { throw it } }.data }
                        .onSuccess { episodes = it.orEmpty() }
                        .onFailure {
                            // runCatching also catches cancellation. Rethrowing it lets the effect
                            // end normally instead of showing a load error.
                            if (it is CancellationException) throw it
                            Log.w(TAG, "Could not load episodes for ${args.slug}", it)
                            loadFailed = true
                        }
                }
                LazyColumn(modifier = Modifier.fillMaxSize().padding(16.dp)) {
                    item {
                        Column {
                            Text(args.title, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                            args.description?.let { Text(it) }
                            if (loadFailed) Text("Could not load episodes.")
                        }
                    }
                    // Episode ids are used as LazyColumn keys, which must be unique within the
                    // list.
                    items(episodes, key = { it.id }) { episode ->
                        Text(
                            episode.title,
                            modifier = Modifier
                                .clickable {
                                    startActivity(PodcastEpisodeActivity.podcastEpisodeIntent(
                                        this@PodcastDetailsActivity, args.slug, args.title, episode.imageURL ?: args.imageUrl, episode.id, episode
                                    ))
                                }
                                .padding(vertical = 12.dp),
                        )
                    }
                }
            }
        }
    }

    companion object {
        private const val EXTRA_ARGS = "podcast_details_args"
        private const val TAG = "PodcastDetailsActivity"

        fun podcastDetailsIntent(context: Context, args: PodcastDetailsArgs): Intent =
            Intent(context, PodcastDetailsActivity::class.java).putExtra(EXTRA_ARGS, args)

        fun startPodcastDetailsActivity(context: Context, args: PodcastDetailsArgs) {
            context.startActivity(podcastDetailsIntent(context, args).apply {
                // An activity started from a non-activity context needs a new task.
                if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }
}
