/*
 * Named text roles for notice and preferences titles and descriptions, plus primary and secondary
 * text.
 */
package io.didomi.sdk

internal enum class TextStyle {
    NOTICE_DESCRIPTION,
    NOTICE_TITLE,
    PREFERENCES_DESCRIPTION,
    PREFERENCES_TITLE,
    PRIMARY,
    SECONDARY
}
