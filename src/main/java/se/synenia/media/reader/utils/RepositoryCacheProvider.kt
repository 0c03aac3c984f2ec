package se.synenia.media.reader.utils

import se.synenia.repository.CacheProvider

/** The app's [CacheProvider]. */
object RepositoryCacheProvider : CacheProvider
