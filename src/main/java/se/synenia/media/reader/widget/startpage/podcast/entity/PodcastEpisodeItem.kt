/*
 * Holds the view data for one podcast episode: the fields copied from the PodcastEpisode, plus its
 * audio, queue, read and progress state. The getters give other names for existing fields.
 */
package se.synenia.media.reader.widget.startpage.podcast.entity

import kotlin.time.Duration
import org.joda.time.LocalDate
import se.synenia.media.reader.widget.startpage.ArticleItemData
import se.synenia.prenly.domain.model.PodcastEpisode

/**
 * One episode in the start-page podcast component; titleID is the podcast's slug and id the
 * episode's.
 */
data class PodcastEpisodeItem(
    val id: String,
    val titleID: String,
    val episodeInCollectionID: String,
    val podcastTitle: String,
    val podcastImage: String?,
    val publicationDate: LocalDate?,
    val publicationDuration: Duration,
    val episodeTitle: String,
    val episodePublicationDate: LocalDate?,
    val episodeDescription: String?,
    val episodeAudioStatus: ArticleItemData.AudioStatus,
    val queueStatus: ArticleItemData.AudioQueueStatus,
    val isRead: Boolean,
    val progress: Float?,
    val audioUrl: String?,
    val episode: PodcastEpisode,
    val isAvailable: Boolean,
) {
    val podcastSlug: String get() = titleID
    val slug: String get() = id
    val podcastCoverImageUrl: String? get() = podcastImage
    /**
     * The episode's own image is used when it has one, otherwise the podcast image; the result is
     * null if both are missing.
     */
    val artUri: String? get() = episode.imageURL ?: podcastImage
}
