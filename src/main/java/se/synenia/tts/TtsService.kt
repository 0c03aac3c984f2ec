package se.synenia.tts

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import timber.log.Timber
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import android.speech.tts.Voice as EngineVoice

/**
 * Text-to-speech over the platform [TextToSpeech] engine. Text is synthesized to a file in the
 * cache directory and played with [audioPlayer]; [callback] hears when each utterance starts
 * playing, finishes or fails. [logEngineEvents] logs the engine's synthesis events.
 */
class TtsService(
    context: Context,
    private val audioPlayer: AudioPlayer,
    private val callback: Callback,
    private val logEngineEvents: Boolean,
) {

    /** Told whether the engine started. */
    interface StartListener {
        fun onStarted()
        fun onStartFailed(status: Int)
    }

    /** Told the engine's installed voices once it has started; returns the voice to use, if any. */
    fun interface VoiceConfigurationListener {
        fun onVoicesAvailable(voices: List<Voice>): Voice?
    }

    /** Utterance events, on the main thread. */
    interface Callback {
        fun onUtteranceStarted(utteranceId: String)
        fun onUtteranceDone(utteranceId: String)
        fun onUtteranceError(utteranceId: String, errorCode: Int)
    }

    private val context = context.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())
    private val voiceConfigurationListeners = CopyOnWriteArrayList<VoiceConfigurationListener>()
    private val pendingFiles = ConcurrentHashMap<String, File>()
    private var engine: TextToSpeech? = null
    private var engineVoices: Map<String, EngineVoice> = emptyMap()
    private var fileCounter = 0

    /** True once the engine has started. */
    var isReady = false
        private set

    /** The engine's installed voices, local ones first. */
    var voices: List<Voice> = emptyList()
        private set

    fun addVoiceConfigurationListener(listener: VoiceConfigurationListener) {
        voiceConfigurationListeners += listener
    }

    /** Starts the engine; [listener] is told the outcome later, on the main thread. */
    fun start(listener: StartListener) {
        if (engine != null) return
        try {
            engine = TextToSpeech(context) { status -> mainHandler.post { onEngineInit(status, listener) } }
        } catch (e: RuntimeException) {
            Timber.w(e, "Text-to-speech engine unavailable")
            listener.onStartFailed(TextToSpeech.ERROR)
        }
    }

    /** Uses [voice] for the next utterances; false when the engine has no such voice. */
    fun setVoice(voice: Voice): Boolean {
        val engineVoice = engineVoices[voice.name] ?: return false
        return engine?.setVoice(engineVoice) == TextToSpeech.SUCCESS
    }

    /** Synthesizes [text] and plays it when ready; false when the engine is not ready or refuses. */
    fun speak(text: CharSequence, utteranceId: String): Boolean {
        val tts = engine?.takeIf { isReady } ?: return false
        stop()
        val directory = File(context.cacheDir, AUDIO_DIRECTORY).apply { mkdirs() }
        val file = File(directory, "utterance-${fileCounter++}.wav")
        pendingFiles[utteranceId] = file
        val result = tts.synthesizeToFile(text, Bundle(), file, utteranceId)
        if (result != TextToSpeech.SUCCESS) pendingFiles.remove(utteranceId)?.delete()
        return result == TextToSpeech.SUCCESS
    }

    /** Stops synthesis and playback. */
    fun stop() {
        engine?.takeIf { isReady }?.stop()
        pendingFiles.values.forEach { it.delete() }
        pendingFiles.clear()
        audioPlayer.stop()
    }

    private fun onEngineInit(status: Int, listener: StartListener) {
        val tts = engine ?: return
        if (status != TextToSpeech.SUCCESS) {
            tts.shutdown()
            engine = null
            listener.onStartFailed(status)
            return
        }
        tts.setOnUtteranceProgressListener(progressListener)
        isReady = true
        configureVoices(tts)
        listener.onStarted()
    }

    private fun configureVoices(tts: TextToSpeech) {
        val installed = tts.voices.orEmpty()
            .filterNot { it.features?.contains(TextToSpeech.Engine.KEY_FEATURE_NOT_INSTALLED) == true }
            .sortedWith(compareBy<EngineVoice> { it.isNetworkConnectionRequired }.thenByDescending { it.quality })
        engineVoices = installed.associateBy { it.name }
        voices = installed.map { Voice(it.name, it.locale.toLanguageTag()) }
        voiceConfigurationListeners.forEach { listener ->
            listener.onVoicesAvailable(voices)?.let { setVoice(it) }
        }
    }

    private val progressListener = object : UtteranceProgressListener() {
        override fun onStart(utteranceId: String) {
            if (logEngineEvents) Timber.d("Synthesizing %s", utteranceId)
        }

        override fun onDone(utteranceId: String) {
            if (logEngineEvents) Timber.d("Synthesized %s", utteranceId)
            mainHandler.post { play(utteranceId) }
        }

        @Deprecated("Deprecated in Java")
        override fun onError(utteranceId: String) = onError(utteranceId, TextToSpeech.ERROR)

        override fun onError(utteranceId: String, errorCode: Int) {
            if (logEngineEvents) Timber.d("Synthesis of %s failed: %d", utteranceId, errorCode)
            mainHandler.post {
                pendingFiles.remove(utteranceId)?.delete()
                callback.onUtteranceError(utteranceId, errorCode)
            }
        }
    }

    private fun play(utteranceId: String) {
        val file = pendingFiles.remove(utteranceId) ?: return
        callback.onUtteranceStarted(utteranceId)
        audioPlayer.play(file) { played ->
            file.delete()
            if (played) {
                callback.onUtteranceDone(utteranceId)
            } else {
                callback.onUtteranceError(utteranceId, TextToSpeech.ERROR_OUTPUT)
            }
        }
    }

    private companion object {
        const val AUDIO_DIRECTORY = "tts"
    }
}
