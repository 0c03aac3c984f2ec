package se.synenia.media.reader.utils

import se.synenia.repository.EventBusProvider

/** The app's [EventBusProvider]. */
object RepositoryEventBusProvider : EventBusProvider
