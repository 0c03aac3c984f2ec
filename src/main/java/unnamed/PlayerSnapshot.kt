package unnamed

/** The player's state at one moment: the current item, its playback and the queue. */
data class PlayerSnapshot(
    val currentItem: AudioItem?,
    val playback: Playback,
    val queue: List<AudioQueue.Entry>,
) {
    data class Playback(val status: PlaybackStatus)
}

/** [active] while an item is loaded in the player, playing or not. */
enum class PlaybackStatus(val active: Boolean) {
    Idle(false),
    Loading(true),
    Playing(true),
    Paused(true),
}
