/*
 * Draws the podcast component from a PodcastComponentState and reports taps through callbacks
 * only, holding no state of its own. PodcastComponent lays out an optional header and description,
 * a horizontal row of episode cards and the all-podcasts link. PodcastEpisodeCard draws one
 * episode and picks its play and queue controls from the episode's audio and queue statuses. Each
 * colour comes from the component params, passed through orDefault with a fallback and then
 * toComposeColor.
 */
package se.synenia.media.reader.widget.startpage.podcast.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import se.synenia.media.reader.R
import se.synenia.media.reader.widget.startpage.ArticleItemData.AudioQueueStatus
import se.synenia.media.reader.widget.startpage.ArticleItemData.AudioStatus
import se.synenia.media.reader.widget.startpage.podcast.entity.PodcastEpisodeItem
import se.synenia.media.reader.widget.startpage.podcast.state.PodcastComponentState
import unnamed.StartPageColorDefaults
import unnamed.orDefault
import unnamed.toComposeColor

/**
 * The podcast component: header, description, a row of the latest episodes with play and queue
 * buttons, and a link to all podcasts.
 */
@Composable
fun PodcastComponent(
    state: PodcastComponentState,
    onAllPodcastsClicked: () -> Unit = {},
    onEpisodeClicked: (PodcastEpisodeItem) -> Unit = {},
    onPlayClicked: (PodcastEpisodeItem) -> Unit = {},
    onQueueClicked: (PodcastEpisodeItem) -> Unit = {},
) {
    val params = state.params
    // One horizontal inset is shared by the texts and the row's content padding, so the cards line
    // up with the header.
    val horizontalPadding = dimensionResource(R.dimen.start_page_component_headers_padding_horizontal)
    // The background comes before the vertical padding, so the colour covers the padding too.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(params.backgroundColor.orDefault(R.color.startPageBackgroundDefault).toComposeColor())
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A null or blank header draws nothing rather than an empty line; the description below
        // follows the same rule.
        params.header?.takeIf { it.isNotBlank() }?.let {
            Text(
                it,
                color = params.headerTextColor.orDefault(StartPageColorDefaults.startPageComponentHeaderTextDefault).toComposeColor(),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(horizontal = horizontalPadding),
            )
        }
        params.description?.takeIf { it.isNotBlank() }?.let {
            Text(
                it,
                color = params.descriptionTextColor.orDefault(StartPageColorDefaults.startPageComponentDescriptionTextDefault).toComposeColor(),
                modifier = Modifier.padding(horizontal = horizontalPadding),
            )
        }
        LazyRow(
            contentPadding = PaddingValues(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Episode ids serve as keys, so they must be unique within the list, because LazyRow
            // rejects duplicate keys.
            items(state.list, key = { it.id }) { episode ->
                PodcastEpisodeCard(state, episode, onEpisodeClicked, onPlayClicked, onQueueClicked)
            }
        }
        // The link text falls back to the bundled string when the params give a null or blank
        // text.
        Text(
            params.podcastsLinkText?.takeIf { it.isNotBlank() } ?: stringResource(R.string.podcast_all_podcasts),
            color = params.podcastsLinkTextColor.orDefault(R.color.startPageTextLinkDefault).toComposeColor(),
            modifier = Modifier
                .clickable(onClick = onAllPodcastsClicked)
                .padding(horizontal = horizontalPadding, vertical = 4.dp),
        )
    }
}

/**
 * Draws one 220dp wide episode card; a tap anywhere on it outside its buttons reports the episode
 * through onEpisodeClicked.
 */
@Composable
private fun PodcastEpisodeCard(
    state: PodcastComponentState,
    episode: PodcastEpisodeItem,
    onEpisodeClicked: (PodcastEpisodeItem) -> Unit,
    onPlayClicked: (PodcastEpisodeItem) -> Unit,
    onQueueClicked: (PodcastEpisodeItem) -> Unit,
) {
    val params = state.params
    // Clickable comes before padding, so the whole card, padding included, is the tap target.
    Column(
        modifier = Modifier
            .width(220.dp)
            .background(params.podcastEpisodeBackgroundColor.orDefault(StartPageColorDefaults.startPageCarouselIssueBackgroundDefault).toComposeColor())
            .clickable { onEpisodeClicked(episode) }
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // With no content description, accessibility services skip the cover image.
        AsyncImage(
            model = episode.artUri,
            contentDescription = null,
            modifier = Modifier
                .size(96.dp)
                .background(params.podcastImageBackgroundColor.orDefault(R.color.podcastImageBackgroundDefault).toComposeColor()),
        )
        // The podcast name is upper-cased and cut to one line with an ellipsis; the episode title
        // below gets two lines.
        Text(
            episode.podcastTitle.uppercase(),
            color = params.labelTextColor.orDefault(StartPageColorDefaults.startPageComponentDescriptionTextDefault).toComposeColor(),
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            episode.episodeTitle,
            color = params.episodeNameTextColor.orDefault(StartPageColorDefaults.startPageComponentHeaderTextDefault).toComposeColor(),
            fontWeight = FontWeight.Bold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        Row {
            // NotAvailable, which the processor sets for episodes that are not playable, swaps the
            // play icon for a premium label.
            if (episode.episodeAudioStatus != AudioStatus.NotAvailable) {
                // While Playing, the button shows a close icon with the pause description;
                // otherwise it shows a play arrow.
                val playing = episode.episodeAudioStatus == AudioStatus.Playing
                IconButton(onClick = { onPlayClicked(episode) }) {
                    Icon(
                        if (playing) Icons.Filled.Close else Icons.Filled.PlayArrow,
                        stringResource(if (playing) R.string.podcast_pause else R.string.podcast_play),
                        tint = params.playIconColor.orDefault(StartPageColorDefaults.startPageComponentHeaderTextDefault).toComposeColor(),
                    )
                }
            } else {
                // The premium label still calls onPlayClicked; the processor answers an unplayable
                // episode by asking a logged-out user to log in.
                IconButton(onClick = { onPlayClicked(episode) }) {
                    Text(stringResource(R.string.podcast_premium), fontSize = 12.sp)
                }
            }
            // NotAvailable gets no queue button at all; otherwise the button shows a check when
            // Queued and a plus to add.
            if (episode.queueStatus != AudioQueueStatus.NotAvailable) {
                val queued = episode.queueStatus == AudioQueueStatus.Queued
                IconButton(onClick = { onQueueClicked(episode) }) {
                    Icon(
                        if (queued) Icons.Filled.Check else Icons.Filled.Add,
                        stringResource(if (queued) R.string.podcast_dequeue else R.string.podcast_queue),
                        tint = params.queueIconColor.orDefault(StartPageColorDefaults.startPageComponentHeaderTextDefault).toComposeColor(),
                    )
                }
            }
        }
    }
}
