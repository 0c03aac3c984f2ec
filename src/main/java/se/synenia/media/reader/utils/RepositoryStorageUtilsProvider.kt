package se.synenia.media.reader.utils

import se.synenia.repository.StorageUtilsProvider

/** The app's [StorageUtilsProvider]. */
object RepositoryStorageUtilsProvider : StorageUtilsProvider
