package se.synenia.repository.configuration

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.security.MessageDigest
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.net.cache.CacheManager
import se.synenia.prenly.domain.configuration.model.ArchiveConfiguration
import se.synenia.prenly.domain.configuration.model.HomePageConfiguration
import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.model.AppConfig
import se.synenia.prenly.domain.model.AppConfigSettings
import se.synenia.prenly.domain.model.Auth
import se.synenia.prenly.domain.model.NoAuthModule
import se.synenia.prenly.domain.model.color.ThemeConfig
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import se.synenia.prenlyapi.api.PrenlyRestApiImpl
import se.synenia.storage.model.CustomStrings
import se.synenia.storage.model.appconfig.AppConfigurationStorage
import se.synenia.storage.model.appconfig.StartPageData as StartPageDataStorage
import unnamed.AppConfigMapper
import unnamed.AppStorage
import unnamed.HttpErrorMapper
import unnamed.LogHolder
import unnamed.appConfigStorageJson

/**
 * The app configuration: fetched from the server with the custom strings of the device locale,
 * stored, and served as the domain [AppConfig] and the views of it the screens read. While the
 * server can't be reached the stored configuration is served and the fetch error is reported on
 * [configuration] (and to [MissingAppConfigHandler] when no configuration is stored).
 */
class ConfigurationRepository(
    private val appStorage: AppStorage,
    private val apiConfiguration: PrenlyApiConfiguration,
    private val restApi: () -> PrenlyRestApiImpl,
    private val mediaHostHandler: MediaHostHandler = MediaHostHandler(),
    private val missingAppConfigHandler: MissingAppConfigHandler = MissingAppConfigHandler(),
    private val titleCacheUpdateTrigger: TitleCacheUpdateTrigger = TitleCacheUpdateTrigger(),
    private val cmpUpdater: CmpUpdater = CmpUpdater(),
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
    private val locale: () -> String = { Locale.getDefault().toLanguageTag() }
) {
    /** Holds the media host of the configuration, for the code that builds media URLs. */
    class MediaHostHandler {
        private val host = MutableStateFlow<String?>(null)
        val mediaHost: StateFlow<String?> = host.asStateFlow()

        internal fun update(mediaHost: String?) {
            host.value = mediaHost
        }
    }

    /** Holds the fetch error while no configuration can be served (none stored and the fetch failed). */
    class MissingAppConfigHandler {
        private val error = MutableStateFlow<Throwable?>(null)
        val missingAppConfigError: StateFlow<Throwable?> = error.asStateFlow()

        internal fun onMissing(cause: Throwable) {
            error.value = cause
        }

        internal fun onAvailable() {
            error.value = null
        }
    }

    /** Emits each time a configuration comes from the server, when the title cache is to be updated. */
    class TitleCacheUpdateTrigger {
        private val triggers = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        val updates: SharedFlow<Unit> = triggers.asSharedFlow()

        internal fun trigger() {
            triggers.tryEmit(Unit)
        }
    }

    /** Holds the consent module the configuration names, for the consent management to set up. */
    class CmpUpdater {
        private val current = MutableStateFlow<Cmp?>(null)
        val cmp: StateFlow<Cmp?> = current.asStateFlow()

        internal fun update(cmp: Cmp) {
            current.value = cmp
        }
    }

    private val json = appConfigStorageJson(Json.Default)
    private val lock = Any()
    private val fetchMutex = Mutex()
    private var homeTabChecksum: String? = null

    private val appConfigState = MutableStateFlow<AppConfig?>(null)
    private val customStringsState = MutableStateFlow<CustomStrings?>(null)
    private val cacheManager by lazy { CacheManager(SyneniaReaderApplication.instance) }
    private val configSubject = BehaviorSubject.create<AppConfig>().toSerialized()
    private val homePageSubject = BehaviorSubject.create<HomePageConfiguration>().toSerialized()

    /** The configuration held: the fetched one, else the stored one, else null. */
    val appConfig: StateFlow<AppConfig?> = appConfigState.asStateFlow()

    /** The custom strings last fetched, for the device locale; the stored ones until then. */
    val customStrings: StateFlow<CustomStrings?> = customStringsState.asStateFlow()

    /** The home tab's view of each configuration, and of each failed fetch (with its error). */
    val configuration: Observable<HomePageConfiguration> = homePageSubject.hide()

    /** The login module of the configuration; [NoAuthModule] when it has none. */
    val configurationAsync: Observable<Auth> = configSubject
        .map { it.auth ?: NoAuthModule(false, false, false) }
        .distinctUntilChanged()

    val configState: Observable<ThemeConfig> = configSubject
        .map { ThemeConfig(ThemeConfig.TopBarColors(it.topBarBackgroundColor)) }
        .distinctUntilChanged()

    val archiveConfigurations: Observable<ArchiveConfiguration> = configSubject
        .map {
            ArchiveConfiguration(
                it.appHasIssueSearch,
                it.archiveTitleSingleSelect,
                it.archiveDatepickerEarliestDate,
                it.collectiveWorkMode
            )
        }
        .distinctUntilChanged()

    /** The app's base URL from the configuration. */
    val configFlow: Flow<String?> = appConfig.filterNotNull().map { it.appBaseUrl }.distinctUntilChanged()

    val vouchersEnabled: Flow<Boolean> = appConfig.filterNotNull().map { it.vouchersEnabled }.distinctUntilChanged()

    fun getSettings(): Flow<AppConfigSettings> = appConfig.filterNotNull().map { it.settings }.distinctUntilChanged()

    /** The configuration held, reading the stored one when none is held yet. */
    fun getAppConfig(): AppConfig? = appConfigState.value ?: loadStoredAppConfig()

    /** Serves the stored configuration and fetches the server's in the background. */
    fun start(): Job = scope.launch { fetchAppConfig(false) }

    /**
     * Fetches the configuration and the custom strings unless one was fetched already and [force]
     * is false. Returns the configuration served afterwards; a failed fetch keeps the one held.
     */
    suspend fun fetchAppConfig(force: Boolean = false): AppConfig? = fetchMutex.withLock {
        withContext(Dispatchers.IO) {
            val held = getAppConfig()
            if (!force && held?.fetchedFromServer == true) {
                return@withContext held
            }
            val fetched = try {
                val storage = restApi().appConfiguration().awaitFirstValue().toStorage()
                val config = AppConfigMapper.toAppConfig(storage).copy(fetchedFromServer = true)
                appStorage.storeAppConfig(json.encodeToString(AppConfigurationStorage.serializer(), storage))
                synchronized(lock) { publish(storage, config, force) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val error = HttpErrorMapper.unwrapThrowable(e)
                LogHolder.logger.warn(error, "App configuration not fetched")
                synchronized(lock) { publishError(error, force) }
                return@withContext getAppConfig()
            }
            titleCacheUpdateTrigger.trigger()
            fetchCustomStrings()
            fetched
        }
    }

    /** Strings of the same locale saved within the last hour are still fresh and not fetched again. */
    private suspend fun fetchCustomStrings() {
        val locale = locale()
        if (customStringsState.value?.locale == locale &&
            Math.abs(System.currentTimeMillis() - cacheManager.customStringsSavedAt) < 3_600_000L
        ) return
        try {
            val strings = restApi().customStrings(locale).awaitFirstValue()
            val fetched = CustomStrings(
                locale,
                strings.mapValues { (_, string) -> CustomStrings.CustomContent(string.stringType, string.stringValue) }
            )
            cacheManager.saveCustomContent(Json.encodeToString(CustomStrings.serializer(), fetched))
            customStringsState.value = fetched
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogHolder.logger.warn(HttpErrorMapper.unwrapThrowable(e), "Custom strings for $locale not fetched")
        }
    }

    private fun loadStoredAppConfig(): AppConfig? = synchronized(lock) {
        appConfigState.value?.let { return it }
        if (customStringsState.value == null) {
            customStringsState.value = cacheManager.customStrings
                ?.let { runCatching { Json.decodeFromString(CustomStrings.serializer(), it) }.getOrNull() }
        }
        val stored = appStorage.readStoredAppConfig() ?: return null
        try {
            val storage = json.decodeFromString(AppConfigurationStorage.serializer(), stored)
            publish(storage, AppConfigMapper.toAppConfig(storage), false)
        } catch (e: Exception) {
            LogHolder.logger.warn(e, "Couldn't read the stored app configuration, removing it")
            appStorage.clearStoredAppConfig()
            null
        }
    }

    private fun publish(storage: AppConfigurationStorage, config: AppConfig, forced: Boolean): AppConfig {
        apiConfiguration.contextTokenEnabled = config.contextToken?.enabled ?: false
        apiConfiguration.contextTokenApiUrl = config.contextToken?.apiUrl
        mediaHostHandler.update(config.mediaHost)
        cmpUpdater.update(config.cmp)
        missingAppConfigHandler.onAvailable()
        homeTabChecksum = storage.startPage?.let(::checksum)
        appConfigState.value = config
        configSubject.onNext(config)
        homePageSubject.onNext(HomePageConfiguration(config.startPageData, homeTabChecksum, forced))
        return config
    }

    private fun publishError(error: Throwable, forced: Boolean) {
        val held = appConfigState.value
        if (held == null) {
            missingAppConfigHandler.onMissing(error)
        }
        homePageSubject.onNext(HomePageConfiguration(held?.startPageData, homeTabChecksum, forced, error))
    }

    private fun checksum(startPage: StartPageDataStorage): String =
        MessageDigest.getInstance("SHA-1")
            .digest(json.encodeToString(StartPageDataStorage.serializer(), startPage).toByteArray())
            .joinToString("") { "%02x".format(it) }

    private suspend fun <T : Any> Observable<T>.awaitFirstValue(): T = suspendCancellableCoroutine { continuation ->
        val disposable = firstOrError().subscribe(
            { continuation.resume(it) },
            { continuation.resumeWithException(it) }
        )
        continuation.invokeOnCancellation { disposable.dispose() }
    }
}
