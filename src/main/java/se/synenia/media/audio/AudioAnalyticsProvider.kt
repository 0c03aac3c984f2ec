package se.synenia.media.audio

import unnamed.AudioItem

/** Told when playback of an item starts and stops, with the position in seconds. */
interface AudioAnalyticsProvider {
    fun logAudioStart(audioItem: AudioItem?, playbackPosition: Int)
    fun logAudioStop(audioItem: AudioItem?, playbackPosition: Int)
}
