package se.synenia.tts

/** A text-to-speech engine voice: its engine [name] and the BCP 47 [languageTag] it speaks. */
data class Voice(
    val name: String,
    val languageTag: String,
)
