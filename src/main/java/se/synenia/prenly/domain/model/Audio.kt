package se.synenia.prenly.domain.model

/**
 * Bitrate in kbit/s and size in bytes of an audio file.
 */
data class Audio(
    val bitrate: Int,
    val size: Long
)
