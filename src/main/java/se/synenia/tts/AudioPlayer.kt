package se.synenia.tts

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import timber.log.Timber
import java.io.File
import java.io.IOException

/** Plays synthesized speech files with a [MediaPlayer], one file at a time. */
class AudioPlayer(context: Context) {

    private val context = context.applicationContext
    private var player: MediaPlayer? = null

    /**
     * Stops what is playing and plays [file]; [onFinished] gets true when it played to the end,
     * false when it could not be played.
     */
    fun play(file: File, onFinished: (Boolean) -> Unit) {
        stop()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        mediaPlayer.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
        )
        mediaPlayer.setOnPreparedListener { it.start() }
        mediaPlayer.setOnCompletionListener {
            release(it)
            onFinished(true)
        }
        mediaPlayer.setOnErrorListener { mp, what, extra ->
            Timber.w("Playing %s failed: %d/%d", file, what, extra)
            release(mp)
            onFinished(false)
            true
        }
        try {
            mediaPlayer.setDataSource(context, Uri.fromFile(file))
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            Timber.w(e, "Cannot play %s", file)
            release(mediaPlayer)
            onFinished(false)
        }
    }

    /** Stops playback and frees the player. */
    fun stop() {
        player?.let { release(it) }
    }

    private fun release(mediaPlayer: MediaPlayer) {
        if (player === mediaPlayer) player = null
        mediaPlayer.release()
    }
}
