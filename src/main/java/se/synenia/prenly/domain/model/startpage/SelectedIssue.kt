/*
 * Holds an issue's identifiers, name, publication date and thumbnail media as one immutable value.
 */
package se.synenia.prenly.domain.model.startpage

import org.joda.time.LocalDate
import se.synenia.prenly.domain.model.Media

/**
 * Data class equality compares all five fields, including the thumbnail.
 */
data class SelectedIssue(
    val uid: String,
    val titleId: Int,
    val name: String,
    val publicationDate: LocalDate,
    val thumbnail: Media
)
