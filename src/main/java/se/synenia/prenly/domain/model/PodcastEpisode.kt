package se.synenia.prenly.domain.model

import org.joda.time.LocalDate

/**
 * An episode of a podcast; duration is in seconds and preview is the URL of a short preview.
 */
data class PodcastEpisode(
    val id: String,
    val audioURL: String?,
    val title: String,
    val description: String?,
    val descriptionHTML: String?,
    val preview: String?,
    val duration: Int,
    val date: LocalDate?,
    val audio: Audio?,
    val imageURL: String?,
    val isPlayed: Boolean,
    val isPlayable: Boolean
)
