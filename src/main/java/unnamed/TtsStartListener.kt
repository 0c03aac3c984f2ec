/*
 * Logs the text-to-speech engine's start result, and on failure writes a warning with the engine's
 * integer status code.
 */
package unnamed

import se.synenia.tts.TtsService
import timber.log.Timber

/** Logs whether the text-to-speech engine started. */
class TtsStartListener : TtsService.StartListener {
    override fun onStarted() {
        Timber.i("Text-to-speech engine started")
    }

    override fun onStartFailed(status: Int) {
        Timber.w("Text-to-speech engine failed to start: %d", status)
    }
}
