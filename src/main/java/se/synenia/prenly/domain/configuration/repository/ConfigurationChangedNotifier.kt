package se.synenia.prenly.domain.configuration.repository

import kotlinx.coroutines.flow.Flow

/**
 * Tells when a new app configuration has been taken in.
 */
fun interface ConfigurationChangedNotifier {
    fun observeConfigurationChanges(): Flow<Unit>
}
