/*
 * Builds a scrolling radio list of the speech manager's voices in code, with no layout resource,
 * and checks the voice that the manager's voice stream currently reports. Tapping a button hands
 * its voice to the manager.
 */
package se.synenia.media.reader.screens.voiceselect

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import se.synenia.media.reader.R
import se.synenia.media.tts.ttsmanager.TtsManager

/** The text-to-speech engine's voices; the one checked is the one the app speaks with. */
class VoiceSelectActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.voice)
        val ttsManager = TtsManager.getInstance()
        // blockingFirst holds the main thread until voiceChanges emits, so the screen shows only
        // once a current voice is known.
        val selected = ttsManager.voiceChanges.blockingFirst().voice
        val group = RadioGroup(this).apply { setPadding(32, 32, 32, 32) }
        ttsManager.voices.forEach { voice ->
            group.addView(RadioButton(this).apply {
                text = voice.name
                isChecked = voice == selected
                setOnClickListener { ttsManager.selectVoice(voice) }
            })
        }
        setContentView(ScrollView(this).apply { addView(group) })
    }
}
