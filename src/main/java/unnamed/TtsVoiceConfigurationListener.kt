package unnamed

import se.synenia.media.tts.ttsmanager.TtsManager
import se.synenia.tts.TtsService
import se.synenia.tts.Voice

/** Hands the engine's voices to [manager], which picks the voice to use. */
class TtsVoiceConfigurationListener(private val manager: TtsManager) : TtsService.VoiceConfigurationListener {
    override fun onVoicesAvailable(voices: List<Voice>): Voice? = manager.onVoicesAvailable(voices)
}
