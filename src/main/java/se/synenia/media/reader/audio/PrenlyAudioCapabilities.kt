/*
 * Exposes the shared player state to a web bridge and forwards the bridge's playback commands to
 * PlayerStateHolder. audioSessionStatus converts each player snapshot into the current item's
 * state plus the list of queued item ids. toAudioState reports a real state only for an active
 * session whose current item id passes isWebViewAudioId. The queue, play and resume calls hold no
 * state of their own and delegate straight to PlayerStateHolder.
 */
package se.synenia.media.reader.audio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asFlow
import org.koin.core.annotation.Singleton
import se.synenia.media.reader.web.JavascriptBridge
import se.synenia.media.reader.web.model.AudioData
import se.synenia.media.reader.web.model.AudioState
import se.synenia.media.reader.web.model.isWebViewAudioId
import unnamed.PlaybackStatus
import unnamed.PlayerSnapshot

/**
 * [JavascriptBridge.AudioCapabilities] backed by [PlayerStateHolder]. `audioSessionStatus` projects
 * [PlayerStateHolder.playerState]; `handleQueueDequeueAudioRequest` adds/removes externals;
 * pause and resume both call [PlayerStateHolder.resume].
 */
@Singleton(binds = [JavascriptBridge.AudioCapabilities::class])
class PrenlyAudioCapabilities : JavascriptBridge.AudioCapabilities {

    /**
     * Returns the shared not-available constant whenever either check at the return fails, so
     * inactive sessions and non-web items look the same to the bridge.
     */
    private fun toAudioState(snapshot: PlayerSnapshot): AudioState {
        val item = snapshot.currentItem
        val status = snapshot.playback.status

        val isActive: Boolean = status.active
        val activeItemId: String? = item?.id
        // Is true only if some queue entry has the same id as the current item; with no current
        // item it is false.
        val isQueued: Boolean = activeItemId?.let { id -> snapshot.queue.any { it.item.id == id } } ?: false
        return if (!activeItemId.isWebViewAudioId() || !isActive) {
            JavascriptBridge.AUDIO_STATE_NOT_AVAILABLE
        } else {
            AudioState(
                itemId = activeItemId!!,
                status = status.toAudioStatus(),
                isInQueue = isQueued,
            )
        }
    }

    /**
     * Only Playing and Loading get their own strings; every other status is reported as "paused".
     */
    private fun PlaybackStatus.toAudioStatus(): String = when (this) {
        PlaybackStatus.Playing -> "playing"
        PlaybackStatus.Loading -> "loading"
        else -> "paused"
    }

    /**
     * Emits once for each snapshot from the Rx stream. Queue ids are kept in queue order.
     */
    override fun audioSessionStatus(): Flow<JavascriptBridge.PlaybackSessionState> =
        PlayerStateHolder.playerState.asFlow().map { snapshot ->
            JavascriptBridge.PlaybackSessionState(
                currentPlayerState = toAudioState(snapshot!!),
                currentQueueState = snapshot.queue.map { JavascriptBridge.PlaybackSessionState.QueuedItem(it.item.id) },
            )
        }

    /**
     * Works as a toggle: an id already in the queue is removed, and otherwise the item is added
     * with its metadata.
     */
    override fun handleQueueDequeueAudioRequest(audioData: AudioData) {
        val onQueue = PlayerStateHolder.isAudioInTheQueue(audioData.id)
        if (onQueue) {
            PlayerStateHolder.removeExternalAudioFromQueue(audioData.id)
        } else {
            PlayerStateHolder.addExternalAudioToQueue(
                internalAudioId = audioData.id,
                audioUrl = audioData.audioUrl,
                imageUrl = audioData.imageUrl,
                title = audioData.title,
                description = audioData.description,
                duration = audioData.duration,
            )
        }
    }

    override fun pause() {
        PlayerStateHolder.resume()
    }

    /**
     * Passes every argument through unchanged by name.
     */
    override fun playExternalAudio(
        internalAudioId: String,
        audioUrl: String,
        imageUrl: String?,
        title: String,
        description: String,
        duration: Int,
    ) {
        PlayerStateHolder.playExternalAudio(
            internalAudioId = internalAudioId,
            audioUrl = audioUrl,
            imageUrl = imageUrl,
            title = title,
            description = description,
            duration = duration,
        )
    }

    override fun resume() {
        PlayerStateHolder.resume()
    }
}
