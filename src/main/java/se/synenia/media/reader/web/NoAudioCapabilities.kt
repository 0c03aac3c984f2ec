package se.synenia.media.reader.web

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import se.synenia.media.reader.web.model.AudioData

/**
 * [JavascriptBridge.AudioCapabilities] of an app without its audio player: no session state, and
 * every action reports "feature_disabled" to the page.
 */
class NoAudioCapabilities : JavascriptBridge.AudioCapabilities {
    override fun audioSessionStatus(): Flow<JavascriptBridge.PlaybackSessionState> = emptyFlow()

    override fun handleQueueDequeueAudioRequest(audioData: AudioData) = unsupported()

    override fun playExternalAudio(
        internalAudioId: String,
        audioUrl: String,
        imageUrl: String?,
        title: String,
        description: String,
        duration: Int
    ) = unsupported()

    override fun pause() = unsupported()

    override fun resume() = unsupported()

    private fun unsupported(): Nothing = throw UnsupportedOperationException("The app has no audio player")
}
