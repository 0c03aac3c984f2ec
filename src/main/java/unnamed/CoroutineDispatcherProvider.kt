package unnamed

/**
 * The generated Koin module's name for the configuration repository that ArchiveViewModel takes.
 */
typealias CoroutineDispatcherProvider = se.synenia.repository.configuration.ConfigurationRepository
