package se.synenia.prenly.domain.model.color

/**
 * A colour as a light-mode and a dark-mode value, each a colour string or null when not set.
 */
data class DualColor(
    private val light: String? = null,
    private val dark: String? = null
) {
    val lightColor: String? get() = light
    val darkColor: String? get() = dark
}
