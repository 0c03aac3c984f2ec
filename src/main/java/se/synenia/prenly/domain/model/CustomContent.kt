package se.synenia.prenly.domain.model

/**
 * A custom string of the app for one locale; stringType tells how to read stringValue.
 */
data class CustomContent(
    val stringType: String?,
    val stringValue: String?
)
