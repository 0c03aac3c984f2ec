package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.speech.tts.TextToSpeech
import se.synenia.media.tts.ttsmanager.TtsManager
import se.synenia.tts.TtsService
import timber.log.Timber

/**
 * Handles [manager]'s utterance events: after [maxConsecutiveErrors] failed utterances in a row it
 * stops the service; with [openInstallOnMissingData], an error saying the voice data is not
 * installed opens the engine's install screen from [context].
 */
class TtsManagerCallback(
    private val maxConsecutiveErrors: Int,
    private val manager: TtsManager,
    private val context: Context,
    private val openInstallOnMissingData: Boolean,
) : TtsService.Callback {

    private var consecutiveErrors = 0

    override fun onUtteranceStarted(utteranceId: String) {
        Timber.d("Speaking %s", utteranceId)
    }

    override fun onUtteranceDone(utteranceId: String) {
        consecutiveErrors = 0
    }

    override fun onUtteranceError(utteranceId: String, errorCode: Int) {
        Timber.w("Utterance %s failed: %d", utteranceId, errorCode)
        if (openInstallOnMissingData && errorCode == TextToSpeech.ERROR_NOT_INSTALLED_YET) {
            try {
                context.startActivity(
                    Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (e: ActivityNotFoundException) {
                Timber.w(e, "No text-to-speech data installer")
            }
        }
        if (++consecutiveErrors >= maxConsecutiveErrors) {
            consecutiveErrors = 0
            manager.ttsService?.stop()
        }
    }
}
