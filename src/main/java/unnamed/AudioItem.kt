package unnamed

/** An item the audio player plays: an article read aloud or external audio. */
sealed class AudioItem {
    abstract val id: String
}

/** The read-aloud audio of one article of an issue. */
data class ArticleAudioItem(
    override val id: String,
    val articleId: String,
    val issueId: String
) : AudioItem()

/** Audio from outside an issue; [source] says where it comes from, null for a plain external stream. */
data class ExternalAudioItem(
    override val id: String,
    val podcastId: String?,
    val source: PodcastAudioSource?
) : AudioItem()

/** Marks external audio as an episode of a podcast. */
class PodcastAudioSource
