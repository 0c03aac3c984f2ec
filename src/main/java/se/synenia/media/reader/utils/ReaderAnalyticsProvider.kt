package se.synenia.media.reader.utils

import se.synenia.repository.AnalyticsProvider

/** The app's [AnalyticsProvider]. */
object ReaderAnalyticsProvider : AnalyticsProvider
