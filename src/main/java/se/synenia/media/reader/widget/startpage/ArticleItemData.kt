/*
 * Holds one article row for the start page: its identifiers, text, an optional thumbnail and its
 * audio state. Audio is described twice, as the sealed AudioStatus and AudioQueueStatus values and
 * as separate booleans marked LegacyAudioFlag, and this class doesn't derive one from the other.
 */
package se.synenia.media.reader.widget.startpage

import se.synenia.media.reader.imageloader.IssueMediaThumbnail
import se.synenia.prenly.domain.model.IssueIdentifier
import unnamed.LegacyAudioFlag

/**
 * Of the audio fields, only audioStatus, isAudioLoading and audioQueueStatus lack defaults, so
 * every construction must pass them.
 */
data class ArticleItemData(
    val articleId: Long,
    val issueIdentifier: IssueIdentifier,
    val sectionName: String,
    val pageNo: Int?,
    val audioDuration: Int?,
    val headline: String,
    val excerpt: String?,
    val thumbnail: IssueMediaThumbnail? = null,
    val isBeingOpen: Boolean = false,
    val audioStatus: AudioStatus,
    @property:LegacyAudioFlag
    val hasAudio: Boolean = false,
    @property:LegacyAudioFlag
    val isPlaying: Boolean = false,
    @property:LegacyAudioFlag
    val isAudioLoading: Boolean,
    val audioQueueStatus: AudioQueueStatus,
    @property:LegacyAudioFlag
    val isQueued: Boolean = false,
) {

    /**
     * Holds exactly one playback state, so loading and playing can't both be set, unlike with the
     * separate booleans.
     */
    sealed interface AudioStatus {
        data object NotAvailable : AudioStatus
        data object Available : AudioStatus
        data object Loading : AudioStatus
        data object Playing : AudioStatus
    }

    /**
     * Kept apart from AudioStatus, so an article can be Playing and Queued at once.
     */
    sealed interface AudioQueueStatus {
        data object NotAvailable : AudioQueueStatus
        data object Available : AudioQueueStatus
        data object Queued : AudioQueueStatus
    }
}
