/*
 * Models the force-login setting as either off, or on with ten DualColor values that style the
 * screen.
 */
package se.synenia.prenly.domain.configuration.model

import se.synenia.prenly.domain.model.color.DualColor

/**
 * Whether the app shows the force-login screen before anything else, and with which colours.
 */
sealed class ForceLoginConfiguration {
    /**
     * Disabled carries no data and exists as a single object.
     */
    object Disabled : ForceLoginConfiguration()

    /**
     * Holds the colours for the background, the heading, description and link texts, and the
     * primary and secondary buttons.
     */
    data class Enabled(
        val backgroundColor: DualColor,
        val buttonBackgroundColor: DualColor,
        val buttonBorderColor: DualColor,
        val buttonTextColor: DualColor,
        val descriptionTextColor: DualColor,
        val headingTextColor: DualColor,
        val linkTextColor: DualColor,
        val secondaryButtonBackgroundColor: DualColor,
        val secondaryButtonBorderColor: DualColor,
        val secondaryButtonTextColor: DualColor
    ) : ForceLoginConfiguration()
}
