/*
 * Tests the audio queue and playback state kept by PlayerStateHolder using external audio items.
 * status() reads the first value that playerState gives a new subscriber, which is used here as
 * the current state.
 */
package se.synenia.media.reader.audio

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.activity.clearAppSingletons
import unnamed.PlaybackStatus

@RunWith(RobolectricTestRunner::class)
class AudioQueueTest {

    @After
    fun tearDown() = clearAppSingletons()

    private fun status() = PlayerStateHolder.playerState.blockingFirst().playback.status

    @Test
    fun queueSurvivesARestart() {
        PlayerStateHolder.addExternalAudioToQueue("ext-wv-1", "http://127.0.0.1/a.wav", null, "One", "", 60)
        PlayerStateHolder.addExternalAudioToQueue("ext-wv-2", "http://127.0.0.1/b.wav", null, "Two", "", 30)
        PlayerStateHolder.playExternalAudio("ext-wv-2", "http://127.0.0.1/b.wav", null, "Two", "", 30)

        // Clearing the singletons and calling onCreate again acts as a process restart, so the
        // queue, its order and the current item must come back from what the app stored.
        clearAppSingletons()
        (RuntimeEnvironment.getApplication() as SyneniaReaderApplication).onCreate()

        val restored = PlayerStateHolder.playerState.blockingFirst()
        assertEquals(listOf("ext-wv-1", "ext-wv-2"), restored.queue.map { it.id })
        assertEquals("ext-wv-2", restored.currentItem?.id)
        // After a restart the restored item is paused, not playing.
        assertEquals(PlaybackStatus.Paused, restored.playback.status)
    }

    @Test
    fun playAndPauseChangeTheAudioState() {
        PlayerStateHolder.playExternalAudio("ext-wv-3", "http://127.0.0.1/c.wav", null, "Three", "", 10)
        assertEquals(PlaybackStatus.Playing, status())
        // Calling resume() toggles the state here: from Playing it gives Paused, and from Paused
        // it gives Playing.
        PlayerStateHolder.resume()
        assertEquals(PlaybackStatus.Paused, status())
        PlayerStateHolder.resume()
        assertEquals(PlaybackStatus.Playing, status())
    }
}
