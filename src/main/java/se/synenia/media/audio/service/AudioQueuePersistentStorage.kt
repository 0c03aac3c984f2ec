package se.synenia.media.audio.service

import unnamed.AudioQueue
import unnamed.RecentlyPlayedAudio

/** Keeps the audio player's queue, its current index and the recently played list across app starts. */
interface AudioQueuePersistentStorage {
    fun getAudioQueue(): AudioQueue?
    fun saveAudioQueue(queue: AudioQueue)
    fun getCurrentlyPlayingIndex(): Int
    fun storeCurrentlyPlayingIndex(index: Int)
    fun getRecentlyPlayedAudioList(): List<RecentlyPlayedAudio>
    fun saveRecentlyPlayedAudioList(queue: List<RecentlyPlayedAudio>)
    fun getWasPlayerClosed(): Boolean
    fun saveWasPlayerClosed(wasPlayerClosed: Boolean)
}
