/*
 * Renders PodcastComponent with made-up sample data. The public lambda held by the object only
 * calls the private composable. That composable builds one PodcastComponentState with fixed header
 * and description texts and a list of episode items, then hands it to PodcastComponent.
 */
package se.synenia.media.reader.widget.startpage.podcast.ui

import androidx.compose.runtime.Composable

import kotlin.time.Duration.Companion.hours

import org.joda.time.LocalDate

import se.synenia.media.reader.widget.startpage.ArticleItemData
import se.synenia.media.reader.widget.startpage.podcast.entity.PodcastEpisodeItem
import se.synenia.media.reader.widget.startpage.podcast.state.PodcastComponentState
import se.synenia.prenly.domain.model.Audio
import se.synenia.prenly.domain.model.PodcastEpisode
import se.synenia.prenly.domain.model.startpage.PodcastStartPageComponentParams

import unnamed.uo7

internal object ComposableSingletons {
    /**
     * Stored as a composable lambda value so other code can show the preview without access to the
     * private function.
     */
    val podcastComponentPreview: @Composable () -> Unit = {
        previewPodcastComponent()
    }

    @Composable
    private fun previewPodcastComponent() {
        // The range 0..10 is inclusive, so the list holds 11 items, and each index is written into
        // titles and descriptions so the rows differ.
        val previewState = PodcastComponentState(params =
            PodcastStartPageComponentParams(header = "Header", description = "Podcast " +
                    "component description"), list = (0..10).map {
            // Even indexes come out read, played and playable and odd ones do not, so 6 of the 11
            // items have these flags set. Every item is unavailable, and all dates come from
            // LocalDate.now(), so the shown dates follow the device clock.
            PodcastEpisodeItem(
                id = "${uo7.c()}", titleID = "${uo7.c()}", episodeInCollectionID =
                "${uo7.c()}", podcastTitle =
                "Podcast title $it", podcastImage = null, publicationDate = LocalDate.now(),
                publicationDuration = 5.hours,
                episodeTitle = "Title $it", episodePublicationDate =
                    LocalDate.now(),
                episodeDescription = "Description $it", episodeAudioStatus =
                    ArticleItemData.AudioStatus.Available, queueStatus =
                    ArticleItemData.AudioQueueStatus.Available,
                isRead = (it % 2 == 0), progress = null, audioUrl = null,
                episode =
                    PodcastEpisode(
                        id = "${uo7.c()}", audioURL =
                                "${uo7.c()}", title = "Title " +
                                "$it", description =
                            "Description " +
                                    "$it",
                            descriptionHTML =
                                "DescriptionHtml $it", preview =
                                null,
                            duration = 1, date =
                                LocalDate.now(),
                            audio =
                                Audio(bitrate = 100, size =
                                                5000),
                            imageURL = null, isPlayed = (it % 2 ==
                                        0),
                            isPlayable = (it % 2 ==
                                        0)
                        ), isAvailable = false
            )
        })
        PodcastComponent(
            state = previewState,
        )
    }
}
