package se.synenia.prenly.domain.model

import kotlinx.serialization.Serializable

/**
 * A reading-mode template of a title, identified by name; checksum names its current version.
 */
@Serializable
data class TemplateInfo(
    val name: String,
    val checksum: String
)
