package unnamed

/** One analytics backend; Analytics passes each event to every reporter it started. */
interface AnalyticsReporter {
    fun logArticleAudioStart(articleAudioStartParams: ArticleAudioStartParams)
    fun logArticleAudioStop(articleAudioStopParams: ArticleAudioStopParams)
    fun logExternalAudioStart(externalAudioStartParams: ExternalAudioStartParams)
    fun logExternalAudioStop(externalAudioStopParams: ExternalAudioStopParams)
    fun logPodcastEpisodeStart(podcastEpisodeStartParams: PodcastEpisodeStartParams)
    fun logPodcastEpisodeStop(podcastEpisodeStopParams: PodcastEpisodeStopParams)
}

data class ArticleAudioStartParams(
    val articleId: String,
    val issueId: String,
    val playbackPositionSeconds: Int
)

data class ArticleAudioStopParams(
    val articleId: String,
    val issueId: String,
    val playbackPositionSeconds: Int,
    val durationSeconds: Int
)

data class ExternalAudioStartParams(
    val audioItem: ExternalAudioItem,
    val playbackPositionSeconds: Int
)

data class ExternalAudioStopParams(
    val audioItem: ExternalAudioItem,
    val playbackPositionSeconds: Int,
    val durationSeconds: Int
)

data class PodcastEpisodeStartParams(
    val podcastAudioSource: PodcastAudioSource,
    val podcastId: String?,
    val playbackPositionSeconds: Int
)

data class PodcastEpisodeStopParams(
    val podcastAudioSource: PodcastAudioSource,
    val podcastId: String?,
    val playbackPositionSeconds: Int,
    val durationSeconds: Int
)
