/*
 * Emits Unit for each later distinct non-null app config; the first one seen is dropped, so null,
 * A, A, B give one emission, for B.
 */
package se.synenia.media.reader.widget.startpage.selectedissue

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import se.synenia.prenly.domain.configuration.repository.ConfigurationChangedNotifier
import se.synenia.repository.configuration.ConfigurationRepository

/**
 * Tells of each app configuration that replaces the one in use.
 */
fun appConfigChangedNotifier(configurationRepository: ConfigurationRepository) = ConfigurationChangedNotifier {
    // Equality decides what counts as distinct, so an identical config fetched again emits
    // nothing.
    configurationRepository.appConfig.filterNotNull().distinctUntilChanged().drop(1).map { }
}
