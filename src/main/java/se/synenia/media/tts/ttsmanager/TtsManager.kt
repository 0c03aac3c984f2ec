package se.synenia.media.tts.ttsmanager

import android.content.SharedPreferences
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import se.synenia.tts.TtsService
import se.synenia.tts.Voice
import java.util.Locale

/**
 * Holds the app's [ttsService] and the voice it speaks with: the user's choice kept in
 * [preferences], else the engine voice for [defaultVoice] (a language tag such as "sv-SE").
 * [voiceChanges] replays the current voice to each subscriber.
 */
class TtsManager private constructor() {

    /** The voice in use; null when none is chosen or available. */
    class VoiceEvent(val voice: Voice?)

    var defaultVoice: String? = null
    var preferences: SharedPreferences? = null
    var ttsService: TtsService? = null

    private val voiceSubject = BehaviorSubject.createDefault(VoiceEvent(null))

    val voiceChanges: Observable<VoiceEvent>
        get() = voiceSubject.hide()

    /** The engine's voices, empty until it has started. */
    var voices: List<Voice> = emptyList()
        private set

    /** Picks the voice to use among the engine's [available] voices and publishes it. */
    fun onVoicesAvailable(available: List<Voice>): Voice? {
        voices = available
        val saved = preferences?.getString(KEY_SELECTED_VOICE, null)
        val voice = available.firstOrNull { it.name == saved } ?: defaultVoiceAmong(available)
        voiceSubject.onNext(VoiceEvent(voice))
        return voice
    }

    /** Keeps the user's [voice] choice and speaks with it from now on. */
    fun selectVoice(voice: Voice) {
        preferences?.edit()?.putString(KEY_SELECTED_VOICE, voice.name)?.apply()
        ttsService?.setVoice(voice)
        voiceSubject.onNext(VoiceEvent(voice))
    }

    private fun defaultVoiceAmong(available: List<Voice>): Voice? {
        val tag = defaultVoice ?: return null
        val language = Locale.forLanguageTag(tag).language
        return available.firstOrNull { it.languageTag.equals(tag, ignoreCase = true) }
            ?: available.firstOrNull { Locale.forLanguageTag(it.languageTag).language == language }
    }

    companion object {
        private const val KEY_SELECTED_VOICE = "selected_voice"
        private val sharedInstance by lazy { TtsManager() }

        @JvmStatic
        fun getInstance(): TtsManager = sharedInstance
    }
}
