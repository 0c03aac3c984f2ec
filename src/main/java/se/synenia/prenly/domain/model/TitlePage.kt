/*
 * Holds a single flag that turns a title page on or off.
 */
package se.synenia.prenly.domain.model

data class TitlePage(val enabled: Boolean)
