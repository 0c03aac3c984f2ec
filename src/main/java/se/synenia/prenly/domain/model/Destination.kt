package se.synenia.prenly.domain.model

/**
 * Somewhere the app can navigate to.
 */
interface Destination
