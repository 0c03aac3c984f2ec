package se.synenia.media.reader.audio

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.koin.core.context.GlobalContext
import se.synenia.media.audio.AudioAnalyticsProvider
import se.synenia.media.audio.service.AudioQueuePersistentStorage
import unnamed.AudioQueue
import unnamed.PlaybackStatus
import unnamed.PlayerSnapshot
import unnamed.RecentlyPlayedAudio

/**
 * The audio player's state: the current item, whether it plays, and the queue. The queue and the
 * current index are kept in the app's [AudioQueuePersistentStorage] and read back when the app has
 * started anew (a new storage instance), so they survive a restart; a restored item starts paused.
 * Starts and stops are told to the [AudioAnalyticsProvider].
 */
object PlayerStateHolder {
    private const val RECENTLY_PLAYED_MAX = 20

    private var storage: AudioQueuePersistentStorage? = null
    private var queue: List<AudioQueue.Entry> = emptyList()
    private var current: AudioQueue.Entry? = null
    private var status = PlaybackStatus.Idle
    private val snapshots = BehaviorSubject.createDefault(snapshot())

    /** The current state, then each change. */
    val playerState: Observable<PlayerSnapshot>
        get() = synchronized(this) { restoreIfStarted(); snapshots.hide() }

    @Synchronized
    fun isAudioInTheQueue(id: String): Boolean {
        restoreIfStarted()
        return queue.any { it.id == id }
    }

    @Synchronized
    fun addExternalAudioToQueue(
        internalAudioId: String,
        audioUrl: String,
        imageUrl: String?,
        title: String,
        description: String,
        duration: Int,
    ) {
        restoreIfStarted()
        if (queue.any { it.id == internalAudioId }) return
        queue = queue + AudioQueue.Entry(internalAudioId, audioUrl, imageUrl, title, description, duration)
        changed()
    }

    @Synchronized
    fun removeExternalAudioFromQueue(internalAudioId: String) {
        restoreIfStarted()
        queue = queue.filterNot { it.id == internalAudioId }
        changed()
    }

    /** Plays the track now, stopping the one playing. */
    @Synchronized
    fun playExternalAudio(
        internalAudioId: String,
        audioUrl: String,
        imageUrl: String?,
        title: String,
        description: String,
        duration: Int,
    ) {
        restoreIfStarted()
        if (status == PlaybackStatus.Playing) logStop()
        val entry = AudioQueue.Entry(internalAudioId, audioUrl, imageUrl, title, description, duration)
        current = entry
        status = PlaybackStatus.Playing
        storage?.let { store ->
            val recent = listOf(RecentlyPlayedAudio(entry.id, entry.title, System.currentTimeMillis())) +
                store.getRecentlyPlayedAudioList().filterNot { it.id == entry.id }
            store.saveRecentlyPlayedAudioList(recent.take(RECENTLY_PLAYED_MAX))
        }
        logStart()
        changed()
    }

    /**
     * The player's play/pause: a playing item pauses, a paused one plays on. The JavaScript
     * bridge's pause and resume both come here.
     */
    @Synchronized
    fun resume() {
        restoreIfStarted()
        status = when (status) {
            PlaybackStatus.Playing -> PlaybackStatus.Paused.also { logStop() }
            PlaybackStatus.Paused, PlaybackStatus.Loading -> PlaybackStatus.Playing.also { logStart() }
            PlaybackStatus.Idle -> return
        }
        changed()
    }

    private fun restoreIfStarted() {
        val appStorage = GlobalContext.getOrNull()?.getOrNull<AudioQueuePersistentStorage>() ?: return
        if (appStorage === storage) return
        storage = appStorage
        queue = appStorage.getAudioQueue()?.entries.orEmpty()
        current = queue.getOrNull(appStorage.getCurrentlyPlayingIndex())
        status = if (current != null) PlaybackStatus.Paused else PlaybackStatus.Idle
        snapshots.onNext(snapshot())
    }

    private fun changed() {
        storage?.let { store ->
            store.saveAudioQueue(AudioQueue(queue))
            store.storeCurrentlyPlayingIndex(queue.indexOfFirst { it.id == current?.id })
        }
        snapshots.onNext(snapshot())
    }

    private fun snapshot() = PlayerSnapshot(current?.item, PlayerSnapshot.Playback(status), queue)

    private fun analytics() = GlobalContext.getOrNull()?.getOrNull<AudioAnalyticsProvider>()

    private fun logStart() = analytics()?.logAudioStart(current?.item, 0)

    private fun logStop() = analytics()?.logAudioStop(current?.item, 0)
}
