/*
 * Records the start and stop of audio playback as analytics events, and derives how long each
 * playback lasted from the time between the two calls. logAudioStart opens a tracked session and
 * logs an article, podcast or external start event. logAudioStop finds the open session by item
 * id, computes its elapsed whole seconds, logs the matching stop event and then closes the
 * session. A stop with no matching earlier start logs nothing, so callers must call start before
 * stop for the same item id.
 */
package se.synenia.media.reader.audio

import org.koin.core.annotation.Single
import se.synenia.media.reader.reporting.Analytics
import se.synenia.media.audio.AudioAnalyticsProvider
import unnamed.AudioItem
import unnamed.ArticleAudioItem
import unnamed.ExternalAudioItem
import unnamed.PodcastAudioSource
import unnamed.Logger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit

/**
 * Logs analytics events for audio playback.
 */
@Single(binds = [AudioAnalyticsProvider::class])
class PrenlyAudioAnalyticsProvider : AudioAnalyticsProvider {

    /**
     * Open sessions in start order. Each start appends an entry, even when that id is already
     * tracked, so repeated starts for one id leave several entries.
     */
    private var openAudioSessions = mutableListOf<CurrentlyTrackedItem>()

    override fun logAudioStart(audioItem: AudioItem?, playbackPosition: Int) {
        // The session is recorded before the type check, so a null item is tracked too.
        openAudioSessions.add(CurrentlyTrackedItem(audioItem))

        when (audioItem) {
            is ArticleAudioItem -> Analytics.logArticleAudioStart(
                articleId = audioItem.articleId,
                issueId = audioItem.issueId,
                playbackPositionSeconds = playbackPosition
            )
            is ExternalAudioItem -> when (val source = audioItem.source) {
                is PodcastAudioSource -> Analytics.logPodcastEpisodeStart(
                    podcastAudioSource = source,
                    podcastId = audioItem.podcastId,
                    playbackPositionSeconds = playbackPosition
                )
                null -> Analytics.logExternalAudioStart(
                    audioItem = audioItem,
                    playbackPositionSeconds = playbackPosition
                )
            }
            null,
            -> Logger.r()
        }
    }

    override fun logAudioStop(audioItem: AudioItem?, playbackPosition: Int) {
        // Matches on id, and find returns the earliest open session for that id. A null item
        // matches a session whose item was null, because null == null.
        val trackedAudio = openAudioSessions.find { it.audioItem?.id == audioItem?.id } ?: return
        // Elapsed wall-clock time is truncated to whole seconds, so 2,999 ms gives 2.
        val duration = trackedAudio.calculateDuration().toLong(DurationUnit.SECONDS).toInt()

        when (audioItem) {
            is ArticleAudioItem -> Analytics.logArticleAudioStop(
                articleId = audioItem.articleId,
                issueId = audioItem.issueId,
                playbackPositionSeconds = playbackPosition,
                durationSeconds = duration
            )
            is ExternalAudioItem -> when (val source = audioItem.source) {
                is PodcastAudioSource -> Analytics.logPodcastEpisodeStop(
                    podcastAudioSource = source,
                    podcastId = audioItem.podcastId,
                    playbackPositionSeconds = playbackPosition,
                    durationSeconds = duration
                )
                null -> Analytics.logExternalAudioStop(
                    audioItem = audioItem,
                    playbackPositionSeconds = playbackPosition,
                    durationSeconds = duration
                )
            }
            null,
            -> Logger.r()
        }
        // Only the matched entry is removed, after its stop event is logged; other entries with
        // the same id stay open.
        openAudioSessions.remove(trackedAudio)
    }

    data class CurrentlyTrackedItem(
        val audioItem: AudioItem?,
        val startTimestamp: Long = System.currentTimeMillis(),
    ) {
        fun calculateDuration(): Duration =
            (System.currentTimeMillis() - startTimestamp).milliseconds
    }
}
