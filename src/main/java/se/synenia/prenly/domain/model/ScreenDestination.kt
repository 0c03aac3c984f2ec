/*
 * Marks a Destination as a screen destination, adding no members of its own.
 */
package se.synenia.prenly.domain.model

interface ScreenDestination : Destination
